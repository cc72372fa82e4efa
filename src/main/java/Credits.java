import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Klassen Credits er en rulletekst som vises i et nytt vindu.
 * Den rullerer fra bunnen til toppen av vinduet.
 */

public class Credits extends JPanel
{
	private JFrame ramme;
	private Image rulletekst;
	private int minHoyde;
	private int bredde;
	private int hoyde;
	private int plassering;
	private Meny meny;
	
	/**
	 * Konstruktøren setter opp rammen og de andre instansvariablene, og kjører rulleteksten.
	 * @param meny Hovedmenyen, der credits-knappen aktiveres igjen når rulleteksten er ferdig.
	 */
	public Credits(Meny meny) {
		this.meny = meny;
		rulletekst = Bilder.getBilde("rulletekst");
		// The image scrolls from y 400 up to y -599. That is 1000 steps of about 20 ms, roughly 20
		// seconds.
		minHoyde = -600;
		bredde=400;
		hoyde=400;
		Dimension d = new Dimension(bredde,hoyde);
		setSize(d);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		
		ramme = new JFrame("Kreditorer");
		ramme.setSize(d);
		ramme.setVisible(true);
		ramme.add(this);
		ramme.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		// Places the window in the top right corner of the screen.
		ramme.setLocation(screen.width-bredde, 0);
		ramme.setResizable(false);
		// The whole scroll runs inside the constructor, so the constructor returns only when the
		// credits are finished.
		runCredits();
	}
	
	/**
	 * Overridet paint() metode
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.black);
		g.fillRect(0, 0, bredde, hoyde); //Tegner en svart firkant som bakgrunn.
		g.drawImage(rulletekst, 80, plassering, null); //Tegner bildet med rulleteksten 
	}
	
	/**
	 * Metoden runCredits() flytter rulletekstbildet én piksel oppover om gangen,
	 * med en kort pause mellom hver posisjon. <br>
	 * Når bildet har nådd minHoyde aktiveres credits-knappen i menyen igjen og vinduet lukkes.
	 */
	private void runCredits() {
		plassering = hoyde;
		while(plassering>minHoyde) {
			repaint();
			try {
				// An interrupted sleep is ignored and the scroll simply continues.
				Thread.sleep(20);
			}
			catch (Exception e) {
				
			}
			plassering--;
		}
		// The menu button is re-enabled only after the scroll ends, even if the window was closed
		// earlier.
		meny.creditsKnapp.setEnabled(true);
		ramme.dispose();
	}
}
