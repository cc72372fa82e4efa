/*
 * Builds the game's main menu as a panel in its own frame, drawing a background image and swapping
 * two button grids in the bottom panel: panel1 holds the main choices, and panel2 picks
 * cooperative or competitive play after the player count is chosen. actionPerformed routes each
 * button. The player buttons store antallSpillere, and the mode buttons later pass it to startGUI.
 * startGUI hides the frame and runs a GUI game on a new thread, and setSynlig shows the menu again
 * and hides that game.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Denne klassen lager en meny som en JPanel. En JFrame opprettes for å vise denne.
 * GUI objektet opprettes med bakgrunnsbildet fra menyen, og kjøres i en egen Tråd (bg)
 * Klassen benytter også GUI i en egen tråd (gui) for å kjøre spillet. Man kan bytte mellom
 * menyen og spillet via metodene setSynlig() og startGUI() i Meny 
 *
 */
public class Meny extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The frame that holds this panel; it is hidden while a game runs and shown again by
	 * setSynlig.
	 */
	private JFrame menyRamme;
	
	/**
	 * When true, paintComponent draws the menybg image; when false, the constructor instead starts
	 * a zero-player GUI inside the frame as the backdrop.
	 */
	private boolean java16 = true;
	
	private JButton highscoreKnapp;
	private JButton start1Knapp;
	private JButton start2Knapp;
	public JButton creditsKnapp;
	private JButton manualKnapp;
	private JButton avsluttKnapp;
	private JButton samarbeidKnapp;
	private JButton konkurranseKnapp;
	private JButton tilbakeKnapp;
	
	private JPanel panel1 = new JPanel();
	private JPanel panel2 = new JPanel();
	private JPanel south = new JPanel();
	
	/**
	 * bgGUI is the zero-player backdrop game; gui is the game started from the mode buttons and is
	 * the one setSynlig hides.
	 */
	private GUI bgGUI;
	private GUI gui;
	private Manual manual;
	
	/**
	 * Set to 1 or 2 by the player buttons and passed on by the mode and highscore buttons; it
	 * stays 0 until one of them is pressed.
	 */
	private int antallSpillere;
	private int bredde; //Bredde på menyrammen
	private int hoyde;  //Høyde på menyrammen
	
	public Meny()
	{
	JPanel konfigSouth = new JPanel();
	panel1.setOpaque(false);
	panel2.setOpaque(false);
	south.setOpaque(false);	
	konfigSouth.setOpaque(false);
	// The panels are non-opaque so the background drawn by this panel, or by the frame's backdrop
	// game, shows through.
	setOpaque(false);		
	manual = new Manual();
	
		menyRamme =  new JFrame("KonvoiKaos");
		
		setLayout(new BorderLayout());
		panel1.setLayout(new GridLayout(4, 2));
		panel2.setLayout(new GridLayout(3, 2));
		south.setLayout(new BoxLayout(south, BoxLayout.X_AXIS));
		add(south, BorderLayout.SOUTH);		
		
		start1Knapp = new JButton(new ImageIcon(Bilder.getBilde("1spillerLabel")));
		panel1.add(start1Knapp);
		start1Knapp.addActionListener(this);
		start2Knapp = new JButton(new ImageIcon(Bilder.getBilde("2spillereLabel")));
		panel1.add(start2Knapp);
		start2Knapp.addActionListener(this);
		manualKnapp = new JButton(new ImageIcon(Bilder.getBilde("manualLabel")));
		panel1.add(manualKnapp);
		manualKnapp.addActionListener(this);
		highscoreKnapp = new JButton(new ImageIcon(Bilder.getBilde("highscoreLabel")));
		panel1.add(highscoreKnapp);
		highscoreKnapp.addActionListener(this);
		creditsKnapp = new JButton(new ImageIcon(Bilder.getBilde("rulletekstLabel")));
		panel1.add(creditsKnapp);
		creditsKnapp.addActionListener(this);
		avsluttKnapp = new JButton(new ImageIcon(Bilder.getBilde("sluttLabel")));
		panel1.add(avsluttKnapp);
		avsluttKnapp.addActionListener(this);
		
		samarbeidKnapp = new JButton(new ImageIcon(Bilder.getBilde("samarbeidLabel")));
		panel2.add(samarbeidKnapp);
		samarbeidKnapp.addActionListener(this);
		konkurranseKnapp = new JButton(new ImageIcon(Bilder.getBilde("tvekampLabel")));
		panel2.add(konkurranseKnapp);
		konkurranseKnapp.addActionListener(this);
		// A Swing component has only one parent, so this moves highscoreKnapp out of panel1 and it
		// then appears only on the mode grid.
		panel2.add(highscoreKnapp);
		tilbakeKnapp = new JButton(new ImageIcon(Bilder.getBilde("tilbakeLabel")));
		panel2.add(tilbakeKnapp);
		tilbakeKnapp.addActionListener(this);
		
		// Glue on both sides keeps the current button grid centred horizontally in south.
		south.add(Box.createHorizontalGlue());
		south.add(panel1);
		south.add(Box.createHorizontalGlue());
		
	
		setOpaque(false);
		
		menyRamme.add(this);
		
		// The frame size in pixels is used both for setSize and for centring; on a 1920x1080
		// screen the frame lands at (680, 248).
		bredde = 560;
		hoyde = 584; 
		
		menyRamme.setSize(bredde, hoyde);
		
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		
		menyRamme.setVisible(true);
		menyRamme.setLocation((screen.width - bredde)/2,(screen.height - hoyde)/2);
		menyRamme.requestFocus();
		menyRamme.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	
		// With java16 false, a zero-player game runs as the moving background.
		if (!java16)
		startGUI(0, true);
	}
	
	/**
	 * Requires gui to have been set by startGUI with a nonzero player count.
	 */
	public void setSynlig()
	{
		menyRamme.setVisible(true);
		gui.hide();
	}

	@Override
	public void paintComponent(Graphics g)
	{
		// The static image is painted only when java16 is true; otherwise nothing is drawn here,
		// so the frame's bgGUI shows instead.
		if (java16)	
		g.drawImage(Bilder.getBilde("menybg"), 0, 0, null);
	}

	@SuppressWarnings( "deprecation" )
	private void startGUI(int antallSpillere, boolean samarbeid)
	{
		// For a real game, hide the menu and reset south to panel1 so the main choices appear when
		// the menu returns.
		if (antallSpillere != 0)
		{
			menyRamme.setVisible(false);
			south.removeAll();
			south.add(Box.createHorizontalGlue());
			south.add(panel1);
			south.add(Box.createHorizontalGlue());
			// invalidate, validate and repaint are needed after removeAll and add so Swing lays
			// out and redraws the changed south panel.
			invalidate();
			validate();		
			repaint();		
		}		

		// Runs the game off the Swing event thread, so actionPerformed returns without waiting for
		// runGame.
		new Thread()
		{
			public void run()
			{
			// With zero players, the game is added into the menu frame and kept in bgGUI;
			// otherwise it is kept in gui for setSynlig.
			if (antallSpillere == 0)
			{
				bgGUI = new GUI(Meny.this, antallSpillere, samarbeid);
				menyRamme.add(bgGUI);
				bgGUI.runGame();
			}
			else
			{
				gui = new GUI(Meny.this, antallSpillere, samarbeid);
				gui.runGame();
			}
				
			}
		}.start();
	}
	
	
	public void visCredits()
	{
		// Disabled before Credits is created on its own thread, so the button cannot be pressed
		// again meanwhile.
		creditsKnapp.setEnabled(false);
		new Thread()
		{
			public void run()
			{
				new Credits(Meny.this);
			}
		}
		.start();
	}
	
	public void visManual()
	{
		manual.setVisible(true);
		System.out.println("Følg intuisjonen!");
	}

	
	/**
	 * antall is antallSpillere and is still 0 if no player button has been pressed; -1 for both
	 * indexes is what SubmitPane also passes when no new score was placed.
	 */
	private void visHighScore(int antall)
	{	HighScoreListe liste;
		liste = new HighScoreListe(antall);
		liste.visBegge(-1, -1);
	}
	
	public static void main(String[] args) 
	{	new Meny();	}


	//-----------------------------Lytterfunksjoner------------------------------
	
	public void actionPerformed(ActionEvent event) 
	{
		// Each source is a distinct button, so at most one branch acts per event.
		if (event.getSource() == highscoreKnapp)  
		visHighScore(antallSpillere);
		
		// One player: show the mode grid with competition disabled, so only cooperation can be
		// started.
		if (event.getSource() == start1Knapp)
		{
			south.removeAll();
			south.add(Box.createHorizontalGlue());
			south.add(panel2);
			south.add(Box.createHorizontalGlue());
			invalidate();
			validate();
			konkurranseKnapp.setEnabled(false);
			repaint();
			antallSpillere = 1;
		}
		
		if (event.getSource() == start2Knapp)
		{
			south.removeAll();
			south.add(Box.createHorizontalGlue());
			south.add(panel2);
			south.add(Box.createHorizontalGlue());
			invalidate();
			validate();
			konkurranseKnapp.setEnabled(true);
			repaint();
			antallSpillere = 2;
		}
		
		if (event.getSource() == creditsKnapp)
		visCredits();
		
		if (event.getSource() == manualKnapp)
		visManual();
		
		if (event.getSource() == avsluttKnapp)
		System.exit(0);
		
		// samarbeid is true for the cooperation button and false for the competition button below.
		if (event.getSource() == samarbeidKnapp)
		startGUI(antallSpillere, true);
		
		if (event.getSource() == konkurranseKnapp)
		startGUI(antallSpillere, false);
		
		// Back to the main grid; antallSpillere keeps its last value.
		if (event.getSource() == tilbakeKnapp)
		{
			south.removeAll();
			south.add(Box.createHorizontalGlue());
			south.add(panel1);
			south.add(Box.createHorizontalGlue());
			invalidate();
			validate();	
			repaint();
		}
	}

}
