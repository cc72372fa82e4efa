import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Klassen Manual viser et eget vindu med manualbildet og en knapp for å lukke vinduet.
 */

public class Manual extends JPanel implements ActionListener
{
	private JButton lukk;
	private JFrame ramme;
	private Image manualBilde;
	
	private int bredde = 600;
	private int hoyde = 654;
	
	/**
	 * Oppretter Manual-vinduet og laster inn manualBilde og gjør det skjult.
	 */
	public Manual() {
		manualBilde = Bilder.getBilde("manual");
		
		setSize(bredde, hoyde);
		setLayout(new BorderLayout());
		lukk = new JButton("Lukk vindu");
		add(lukk, BorderLayout.SOUTH);
		
		lukk.addActionListener(this);

		ramme = new JFrame("KonvoiKaos 4 Dummies");
		ramme.add(this);
		ramme.setSize(bredde, hoyde);
		// The window starts hidden and is shown later through setVisible.
		ramme.setVisible(false);
		ramme.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		ramme.setResizable(false);
	}
	
	/**
	 * Viser/skjuler vinduet og gir det fokus hvis det er i visstilstand.
	 */
	@Override
	public void setVisible(boolean synlig) {
		// Overridden to act on the frame, so setVisible(true) on this panel opens the whole window
		// and not just the panel.
		ramme.setVisible(synlig);
		if(synlig) ramme.requestFocus();
	}
	
	/**
	 * Overridet paint() metodes. Gjør selve tegningen til vinduet.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// The image is drawn after super.paint, so it lies over the button wherever they overlap.
		g.drawImage(manualBilde, 0, 0, null);
	}

	/**
	 * Lytter-metoden for lukkknappen.
	 */
	public void actionPerformed(ActionEvent event) {
		if(event.getSource() == lukk) setVisible(false);
	}

}
