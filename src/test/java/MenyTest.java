/*
 * Tests the main menu window: which buttons the main panel and the mode panel show, moving between
 * them, the manual and credits windows, and the quit button. Buttons are found by their image key
 * or text through Hjelp.knapp. Clicks run on the event thread through invokeAndWait, so visibility
 * checks made after a click see the finished change. Quitting is tested in a separate JVM.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MenyTest
{
	/**
	 * Buttons of the main panel, visible when the menu opens.
	 */
	private static final String[] FEM = {"1spillerLabel", "2spillereLabel", "manualLabel", "rulletekstLabel", "sluttLabel"};
	/**
	 * Buttons of the mode panel, shown after a player choice and hidden on the main panel.
	 */
	private static final String[] MODUS = {"samarbeidLabel", "tvekampLabel", "highscoreLabel", "tilbakeLabel"};

	/**
	 * vises returns false when no button matches, so a missing button also counts as hidden.
	 */
	private static void synlige(JFrame ramme, String[] knapper, boolean synlig)
	{
		for (String k : knapper) assertEquals(synlig, Hjelp.vises(ramme, k), k);
	}

	@Test
	void hovedmenyenHarBakgrunnOgFemKnapper()
	{
		Meny meny = new Meny();
		JFrame ramme = Hjelp.rammen(meny);
		assertEquals("KonvoiKaos", ramme.getTitle());
		assertTrue(ramme.isShowing());
		synlige(ramme, FEM, true);
		synlige(ramme, MODUS, false);
		BufferedImage tegnet = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		// Paints onto a 1×1 image and compares the top-left pixel with that of the menybg image,
		// which checks that the background comes from that image.
		meny.paintComponent(tegnet.getGraphics());
		assertEquals(Hjelp.farge("menybg"), tegnet.getRGB(0, 0));
	}

	@Test
	void spillervalgetViserModuspaneletOgTilbake() throws Exception
	{
		JFrame ramme = Hjelp.rammen(new Meny());
		Hjelp.klikk(ramme, "1spillerLabel");
		synlige(ramme, MODUS, true);
		synlige(ramme, FEM, false);
		// Head-to-head needs two players, so it is disabled after the one-player choice and
		// enabled after the two-player choice.
		assertFalse(Hjelp.knapp(ramme, "tvekampLabel").isEnabled());
		Hjelp.klikk(ramme, "tilbakeLabel");
		synlige(ramme, FEM, true);
		synlige(ramme, MODUS, false);
		Hjelp.klikk(ramme, "2spillereLabel");
		synlige(ramme, MODUS, true);
		assertTrue(Hjelp.knapp(ramme, "tvekampLabel").isEnabled());
	}

	@Test
	void manualenApnesOgLukkes() throws Exception
	{
		Hjelp.klikk(Hjelp.rammen(new Meny()), "manualLabel");
		JFrame manual = Hjelp.ramme("KonvoiKaos 4 Dummies");
		Hjelp.klikk(manual, "Lukk vindu");
		assertFalse(manual.isVisible());
	}

	@Test
	void rulletekstenRullerOgSlipperKnappenEtterpa() throws Exception
	{
		Meny meny = new Meny();
		long start = System.currentTimeMillis();
		Hjelp.klikk(Hjelp.rammen(meny), "rulletekstLabel");
		// The credits button stays disabled while the credits run.
		assertFalse(meny.creditsKnapp.isEnabled());
		JFrame kreditorer = Hjelp.ramme("Kreditorer");
		Credits credits = Hjelp.vent(() -> Hjelp.finn(kreditorer, Credits.class).stream().findFirst().orElse(null), 5000);
		// Bildet starter under vinduet (400) og rulles oppover.
		Hjelp.vent(() -> (int) Hjelp.felt(credits, "plassering") > 0 && (int) Hjelp.felt(credits, "plassering") < 300, 5000);
		assertTrue(meny.creditsKnapp.isShowing() && !meny.creditsKnapp.isEnabled());
		// Waits up to 40 s for the credits window to close and the button to be enabled again.
		Hjelp.vent(() -> !kreditorer.isVisible() && meny.creditsKnapp.isEnabled(), 40000);
		assertTrue(System.currentTimeMillis() - start > 15000, "rulleteksten tar om lag 20 s");
	}

	/** Avslutt kjøres i en egen JVM, siden knappen avslutter programmet. */
	@Test
	void avsluttAvslutterProgrammet() throws Exception
	{
		// Runs in a separate JVM on the same class path, because quitting ends the whole process
		// and would end the test JVM with it.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
			System.getProperty("java.class.path"), Avslutt.class.getName()).inheritIO().start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	static class Avslutt
	{
		public static void main(String[] args) throws Exception
		{
			Meny.main(args);
			for (java.awt.Frame f : java.awt.Frame.getFrames())
				if ("KonvoiKaos".equals(f.getTitle())) SwingUtilities.invokeLater(() -> Hjelp.knapp(f, "sluttLabel").doClick());
			Thread.sleep(20000);
			// If the button has not ended the process within 20 s, exit code 3 fails the check for
			// 0.
			System.exit(3);
		}
	}
}
