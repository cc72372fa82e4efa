/*
 * Tests the game in two ways: started from the menu with its live game loop, and built with
 * Hjelp.spill and driven one square at a time with Hjelp.steg. State is read and set through
 * private fields by reflection, among them truck heads, the grid (code 3 is a supply, 4 a wreck),
 * score, fart, leir and opphugger. The stepwise tests place supplies, wrecks, the camp and the
 * scrapyard on the square right ahead of a head, so each pickup or delivery happens on a known
 * step. Head-to-head results are read from the message dialog that Hjelp.beskjed closes.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

/** Spillet: startet fra menyen som spilleren gjør, og reglene stegvis. */
class SpillTest
{
	private static Point hode(GUI gui, String tog)
	{	return new Point(Hjelp.tog(gui, tog).getLedd().get(0).getPosisjon());	}

	/** Klikker spillervalg og modus i en ny meny og gir spillet som starter. */
	private static GUI start(String spillere, String modus) throws Exception
	{
		Hjelp.server();
		Meny meny = new Meny();
		Hjelp.klikk(Hjelp.rammen(meny), spillere);
		Hjelp.klikk(Hjelp.rammen(meny), modus);
		GUI gui = Hjelp.vent(() -> Hjelp.felt(meny, "gui"), 10000);
		assertEquals("Konvoi Kaos", Hjelp.<JFrame>felt(gui, "ramme").getTitle());
		// Starting a game hides the menu window.
		assertFalse(Hjelp.rammen(meny).isVisible());
		return gui;
	}

	private static int farge(GUI gui, int x, int y)
	{
		// Paints the whole game frame off-screen, so one pixel can be compared with an image's
		// colour.
		BufferedImage bilde = new BufferedImage(800, 680, BufferedImage.TYPE_INT_RGB);
		gui.paint(bilde.getGraphics());
		return bilde.getRGB(x, y);
	}

	@Test
	void enSpillerSamarbeid() throws Exception
	{
		GUI gui = start("1spillerLabel", "samarbeidLabel");
		// Trafikklyset går rødt, gult, grønt, og først da kjører togene.
		List<String> lys = new ArrayList<String>();
		String[] navn = {"trafficRed", "trafficYellow", "trafficGreen"};
		// Samples the light at (400,30) and records only changes, until three lights have been
		// seen and the light has gone again (null).
		while (lys.size() < 3 || lys.get(lys.size() - 1) != null)
		{
			int f = farge(gui, 400, 30);
			String sett = null;
			for (String n : navn) if (f == Hjelp.farge(n)) sett = n;
			if (lys.isEmpty() || sett != lys.get(lys.size() - 1)) lys.add(sett);
			// Until the light turns green, the aid truck's head stays at (11,9).
			if (sett != null && !sett.equals("trafficGreen")) assertEquals(new Point(11, 9), hode(gui, "nodhjelpVogntog"));
		}
		assertEquals(List.of("trafficRed", "trafficYellow", "trafficGreen"), lys.subList(0, 3));
		Hjelp.tast(gui, KeyEvent.VK_UP);
		JFrame skjema = Hjelp.skjema(gui);
		// Nødhjelpvogntoget kjørte rett opp i veggen; vrakvogntoget styrte seg selv unna sin.
		assertEquals(-1, hode(gui, "nodhjelpVogntog").y);
		assertTrue((boolean) Hjelp.felt(gui, "nodhjelpKollisjon"));
		assertFalse((boolean) Hjelp.felt(gui, "vrakKollisjon"));
		int score = Hjelp.felt(gui, "score");
		// The game frame's panes show the score, rescued villages and delivered wrecks; none were
		// delivered here.
		assertEquals(List.of("Poeng: " + score, "Landsbyer reddet: 0", "Vrak levert: 0"), Hjelp.tekster(Hjelp.felt(gui, "ramme")));
	}

	@Test
	void toSpillereSamarbeidStyrerVrakvogntogetMedWasd() throws Exception
	{
		GUI gui = start("2spillereLabel", "samarbeidLabel");
		// S steers the wreck truck and the arrow key steers the aid truck; each keeps its column
		// while driving down.
		Hjelp.tast(gui, KeyEvent.VK_S);
		Hjelp.tast(gui, KeyEvent.VK_DOWN);
		Hjelp.vent(() -> hode(gui, "vrakVogntog").y >= 10, 10000);
		assertEquals(8, hode(gui, "vrakVogntog").x);
		assertEquals(11, hode(gui, "nodhjelpVogntog").x);
		Hjelp.tast(gui, KeyEvent.VK_D);
		Hjelp.vent(() -> hode(gui, "vrakVogntog").x >= 10, 10000);
		// Escape ends the game, so the live loop does not keep running after the test.
		Hjelp.tast(gui, KeyEvent.VK_ESCAPE);
	}

	@Test
	void tvekampNavngirVinnerenOgGirMenyenTilbake() throws Exception
	{
		GUI gui = start("2spillereLabel", "tvekampLabel");
		Hjelp.tast(gui, KeyEvent.VK_UP);
		assertEquals("Vinneren er: R\u00f8de Kors!", Hjelp.beskjed());
		// Vrakvogntoget traff veggen til venstre; begge vokste hvert steg, ingenting ble plukket.
		assertEquals(-1, hode(gui, "vrakVogntog").x);
		// In head-to-head both trucks grow by the same amount each step, so their lengths match.
		int lengde = Hjelp.tog(gui, "vrakVogntog").getLength();
		assertTrue(lengde > 10);
		assertEquals(lengde, Hjelp.tog(gui, "nodhjelpVogntog").getLength());
		assertEquals(0, (int) Hjelp.felt(gui, "score"));
		Meny meny = Hjelp.felt(gui, "meny");
		// After the winner dialog closes, the menu comes back and the game frame is hidden within
		// 5 s.
		Hjelp.vent(() -> Hjelp.rammen(meny).isShowing() && !Hjelp.<JFrame>felt(gui, "ramme").isVisible(), 5000);
	}

	@Test
	void tasterISpillet() throws Exception
	{
		GUI gui = start("1spillerLabel", "samarbeidLabel");
		// Waits until the head has left its start column, so the game loop is running before
		// pausing.
		Hjelp.vent(() -> hode(gui, "nodhjelpVogntog").x > 11, 10000);
		// Both keys toggle pause: head and posisjonIRute stay fixed for 400 ms, the pause image is
		// drawn at (400,200), and pressing again moves the game on.
		for (int pause : new int[] {KeyEvent.VK_P, KeyEvent.VK_PAUSE})
		{
			Hjelp.tast(gui, pause);
			Point fast = hode(gui, "nodhjelpVogntog");
			int iRute = Hjelp.felt(gui, "posisjonIRute");
			Thread.sleep(400);
			assertEquals(fast, hode(gui, "nodhjelpVogntog"));
			assertEquals(iRute, (int) Hjelp.felt(gui, "posisjonIRute"));
			assertEquals(Hjelp.farge("pause"), farge(gui, 400, 200));
			Hjelp.tast(gui, pause);
			Hjelp.vent(() -> (int) Hjelp.felt(gui, "posisjonIRute") != iRute, 2000);
		}
		// Venstre ville snudd toget, som kjører mot høyre: avvist.
		Hjelp.tast(gui, KeyEvent.VK_LEFT);
		assertEquals(Fartsretning.hoyre, Hjelp.tog(gui, "nodhjelpVogntog").getLedd().get(0).getRetningTil());
		// A refused turn is not buffered for later either.
		assertNull(Hjelp.felt(gui, "nodBufretRetning"));

		Hjelp.tast(gui, KeyEvent.VK_M);
		JFrame manual = Hjelp.ramme("KonvoiKaos 4 Dummies");
		// Opening the manual with M pauses the game.
		assertTrue((boolean) Hjelp.felt(gui, "pause"));
		Hjelp.klikk(manual, "Lukk vindu");

		Hjelp.tast(gui, KeyEvent.VK_ESCAPE);
		assertFalse(Hjelp.<JFrame>felt(gui, "ramme").isVisible());
		assertTrue(Hjelp.rammen(Hjelp.felt(gui, "meny")).isShowing());
		// Escape stops the game loop and brings the menu back.
		assertFalse((boolean) Hjelp.felt(gui, "runGame"));
	}

	/** Seks forsyninger og seks vrak, så leveranse i leir og hos opphugger. */
	@Test
	void plukkVekstOgLeveranser() throws Exception
	{
		// Two-player co-op with no game loop, so each step happens only when the test calls steg.
		GUI gui = Hjelp.spill(2, true);
		Vogntog nod = Hjelp.tog(gui, "nodhjelpVogntog"), vrak = Hjelp.tog(gui, "vrakVogntog");
		Hjelp.tast(gui, KeyEvent.VK_DOWN);
		for (int i = 1; i <= 6; i++)
		{
			Hjelp.legg(gui, Hjelp.foran(nod), 3);
			Hjelp.legg(gui, Hjelp.foran(vrak), 4);
			Hjelp.steg(gui, 1);
			// One supply and one wreck picked on the first step give 8 points.
			if (i == 1) assertEquals(8, (int) Hjelp.felt(gui, "score"));
		}
		// Six steps with a pickup each give 6 × 8 = 48.
		assertEquals(48, (int) Hjelp.felt(gui, "score"));
		// Turns that route both trucks through the next steps before the camp and scrapyard
		// appear.
		Hjelp.tast(gui, KeyEvent.VK_RIGHT);
		Hjelp.tast(gui, KeyEvent.VK_W);
		Hjelp.steg(gui, 7);
		Hjelp.tast(gui, KeyEvent.VK_D);
		Hjelp.steg(gui, 1);
		Hjelp.tast(gui, KeyEvent.VK_UP);
		Hjelp.steg(gui, 4);
		assertEquals(20, nod.getLength());
		assertNull(Hjelp.felt(gui, "leir"));
		Hjelp.steg(gui, 1);
		// 3 + 6*3 = 21 ledd er lengre enn fart*5, så leir og opphugger kommer.
		assertEquals(21, nod.getLength());
		assertEquals(21, vrak.getLength());
		// At most five more steps, until both the camp and the scrapyard have been placed.
		for (int i = 0; i < 5 && (Hjelp.felt(gui, "leir") == null || Hjelp.felt(gui, "opphugger") == null); i++)
			Hjelp.steg(gui, 1);

		int[][] rutenett = Hjelp.felt(gui, "rutenett");
		Point leir = Hjelp.felt(gui, "leir");
		// Clears the randomly placed camp from the grid and moves it ahead of the aid truck, so
		// the next step delivers there.
		rutenett[leir.x][leir.y] = 0;
		Hjelp.sett(gui, "leir", Hjelp.foran(nod));
		Hjelp.steg(gui, 1);
		// Delivery removes 16 links, 21 - 16 = 5, and clears the camp.
		assertEquals(21 - 16, nod.getLength());
		assertNull(Hjelp.felt(gui, "leir"));
		assertEquals(4, (int) Hjelp.felt(gui, "fart"));
		// The aid truck's delivery leaves the wreck truck's length unchanged.
		assertEquals(21, vrak.getLength());

		Point opphugger = Hjelp.felt(gui, "opphugger");
		rutenett[opphugger.x][opphugger.y] = 0;
		Hjelp.sett(gui, "opphugger", Hjelp.foran(vrak));
		Hjelp.steg(gui, 1);
		assertEquals(21 - 16, vrak.getLength());
		// The second delivery raises fart again, from 4 to 5, and the 16 removed links count as
		// delivered wrecks.
		assertEquals(5, (int) Hjelp.felt(gui, "fart"));
		assertEquals(16, (int) Hjelp.felt(gui, "antallLeverteVrak"));
		// The panes show the new counts only after one more step.
		Hjelp.steg(gui, 1);
		assertEquals("Landsbyer reddet: 1", Hjelp.<JTextPane>felt(gui, "landsbyPane").getText());
		assertEquals("Vrak levert: 16", Hjelp.<JTextPane>felt(gui, "vrakPane").getText());
	}

	/** Kjører stegene i en egen tråd, siden meldingen om vinneren venter på OK. */
	private static String tvekamp(int[][] taster) throws Exception
	{
		GUI gui = Hjelp.spill(2, false);
		// Each inner array holds the keys pressed before one step; an empty array just steps. The
		// winner dialog blocks this thread until beskjed clicks OK.
		new Thread(() -> {
			for (int[] steg : taster)
			{
				for (int t : steg) Hjelp.tast(gui, t);
				Hjelp.steg(gui, 1);
			}
		}).start();
		return Hjelp.beskjed();
	}

	@Test
	void kollisjonMedSegSelvOgFrontkollisjon() throws Exception
	{
		// Nødhjelpvogntoget svinger opp, til venstre og ned i seg selv.
		assertEquals("Vinneren er: Greenpeace!", tvekamp(new int[][] {{KeyEvent.VK_UP}, {KeyEvent.VK_LEFT}, {KeyEvent.VK_DOWN}}));
		// Togene møtes på rad 8 og kjører inn i hverandres hode.
		assertEquals("Det ble uavgjort.", tvekamp(new int[][] {{KeyEvent.VK_UP, KeyEvent.VK_S}, {KeyEvent.VK_LEFT, KeyEvent.VK_D}, {}}));
	}
}
