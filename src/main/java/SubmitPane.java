/*
 * Shows a small frame after a game that offers to submit the score. The constructor asks
 * HighScoreListe for the local and global places, where -1 means no place. With neither, only a
 * message and an OK button appear; otherwise a name field and a submit button appear.
 * actionPerformed cleans the name through Person, rejects empty or blocked names, and otherwise
 * adds the score to each list it placed in. It then closes the frame, returns to the menu and
 * shows both lists.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * <br>Denne klassen brukes for å sende inn en ny high score dersom
 * spilleren har klart å komme på elitelisten.<br>
 * 
 *
 */
	
public class SubmitPane extends JPanel implements ActionListener
{
	private JFrame ramme;
	private int score;
	private boolean isGlobal, isLokal;
	private JButton submit, avbryt;
	private JPanel buttonPane;
	private JTextField nameField;
	private JTextPane tekstPane, warningPane;
	private String tekst;
	private HighScoreListe highScoreListe;
	private Meny meny;
	private Person kandidat;
	private int indexLokal, indexGlobal;
	
	public SubmitPane(int score, HighScoreListe highScoreListe, Meny meny)
	{
	 this.meny = meny;
	 this.highScoreListe = highScoreListe;	
	 this.score= score;
	 indexLokal = highScoreListe.indexOfNewLocalScore(score);
	 indexGlobal = highScoreListe.indexOfNewGlobalScore(score);
	 isLokal = (indexLokal != -1);
	 isGlobal = (indexGlobal != -1);
			
	 buttonPane = new JPanel();
	 submit = new JButton(new ImageIcon(Bilder.getBilde("sendinnLabel")));

	 setLayout(new BorderLayout());
	 nameField = new JTextField(20);
	 nameField.addActionListener(this);
	 warningPane = new JTextPane();
	 tekstPane	= new JTextPane();
	 warningPane.setEditable(false);
	 tekstPane.setEditable(false);	 
	 buttonPane.setOpaque(false);
	 warningPane.setOpaque(false);
	 tekstPane.setOpaque(false);
	 warningPane.setText("Skriv inn navn");
	 
	 // No placement: the name field and the submit button are never added, so only avbryt (with
	 // the ok image) shows.
	 if (!isGlobal && !isLokal)
	 {
		avbryt = new JButton(new ImageIcon(Bilder.getBilde("okLabel")));
		tekst = "Beklager, ingen ny highscore...";
	 }
	 else
	 {
		JPanel centerPane = new JPanel();
		centerPane.setLayout(new GridLayout(2,1));
		centerPane.add(nameField);
		centerPane.add(warningPane);
		add(centerPane, BorderLayout.CENTER);
		avbryt = new JButton(new ImageIcon(Bilder.getBilde("lavaereLabel")));
		centerPane.setOpaque(false);
		buttonPane.setLayout(new GridLayout(1,2));
		buttonPane.add(submit);
		tekst =  "Gratulerer! Du har fått en ny highscore!";
		// The global message replaces the local one; the index is zero-based, so index 0 is shown
		// as "1. plass".
		if (isGlobal)
		tekst = "Gratulerer! Du har kommet inn på " + (indexGlobal + 1) + ". plass på den GLOBALE highscorelisten!";
	 }
	 
	 tekstPane.setText(tekst);

	 submit.addActionListener(this);
	 avbryt.addActionListener(this);	
	 buttonPane.add(avbryt);	 
	 add(buttonPane, BorderLayout.SOUTH);
	 add(tekstPane, BorderLayout.NORTH);

	 //JFrame:
	 Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	 int bredde = 250 , hoyde = 175;
	 ramme = new JFrame(score + " Poeng");
	 ramme.add(this);
	 ramme.setVisible(true);
	 ramme.setLocation(((int) screen.getWidth() - bredde)/2,((int) screen.getHeight() - hoyde)/2);
	 ramme.requestFocus();
	 // Closing the window does nothing, so it can only be left through the buttons, and each of
	 // them also calls meny.setSynlig.
	 ramme.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	 ramme.setSize(bredde, hoyde);
	 ramme.validate();
	 nameField.requestFocus();
	}

	public void actionPerformed(ActionEvent event)
	{
		// Pressing Enter in nameField fires the same action as submit.
		if (event.getSource() == nameField || event.getSource() == submit)
		{
		
			// Person cleans the name, so the checks use the cleaned form: "  ola  nordmann# "
			// becomes "Ola Nordmann".
			kandidat = new Person(nameField.getText(), score);
			if (kandidat.getNavn() == "" || kandidat.getNavn().equals("Hitler") || kandidat.getNavn().equals("Adolf Hitler"))
			{
				// The cleaned name is put back in the field, and focus returns so the player can
				// edit it.
				warningPane.setText("navnet godtas ikke");
				warningPane.setForeground(Color.RED);
				nameField.setText(kandidat.getNavn());
				nameField.requestFocus();
			}
			
			else //dersom navnet er OK
			{
			 // Added only to the lists the score placed in; the same indexes from the constructor
			 // then mark the new rows in visBegge.
			 if (isGlobal)	
			 highScoreListe.addGlobal(kandidat.getNavn(), score);
			 if (isLokal)
			 highScoreListe.addLokal(kandidat.getNavn(), score);
			 ramme.dispose();
			 meny.setSynlig();
			 highScoreListe.visBegge(indexLokal, indexGlobal);				 
			}				
		}
		if (event.getSource() == avbryt)
		{
		 ramme.dispose();
		 meny.setSynlig();
		}
	}
}
