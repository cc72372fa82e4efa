/*
 * Tests the local high-score file, the global list kept by the score server that Hjelp starts,
 * name cleaning in Person, and the SubmitPane form for a new score. Before each test the shared
 * server address is set again and both local list files are deleted, so each test starts with
 * empty local lists. The shared server's global list is not cleared between tests, so tests that
 * need exact global places start their own server with Hjelp.startServer. Scores go in through
 * sendInn as HTTP GET queries. They are read back through HighScoreListe or through the Helter
 * window's text panes, which hold the local list first and then the global one.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Lokal og global highscoreliste, navnerensing og skjemaet for ny highscore. */
class HighScoreTest
{
	/**
	 * The file that HighScoreListe(1) reads and writes, as the checks after addLokal and the form
	 * show.
	 */
	private final File fil1 = new File("highscoreliste1.kaos");

	@BeforeEach
	void tomArbeidsmappe() throws Exception
	{
		// Resets the konvoikaos.server property to the shared server, since other tests point it
		// at an unreachable port or at a private server and later tests would otherwise inherit
		// that address.
		Hjelp.server();
		fil1.delete();
		// One file per player count, so a two-player list left over from another test cannot leak
		// in.
		new File("highscoreliste2.kaos").delete();
	}

	private static void sendInn(String server, String navn, int score, int spillere) throws Exception
	{
		// URLEncoder keeps spaces and semicolons in the name intact through the query; the server
		// decodes them with URLDecoder before storing.
		Hjelp.hent(server + "/KonvoiKaos/dbmottak.jsp?navn=" + URLEncoder.encode(navn, "UTF-8") + "&score=" + score + "&spillere=" + spillere);
	}

	private void skrivLokal(String... linjer) throws Exception
	{	Files.write(fil1.toPath(), List.of(linjer));	}

	@Test
	void helterViserLokalOgGlobalListe() throws Exception
	{
		// En tom linje i fila hoppes over, og et navn med semikolon fra serveren leses likevel.
		skrivLokal("Kari; 50", "", "Ola; 30");
		sendInn(Hjelp.server(), "Global Per", 40, 1);
		sendInn(Hjelp.server(), "Semi;Kolon", 35, 1);
		JFrame meny = Hjelp.rammen(new Meny());
		Hjelp.klikk(meny, "1spillerLabel");
		Hjelp.klikk(meny, "highscoreLabel");
		JFrame vindu = Hjelp.ramme("KonvoiKaos Helter");
		List<String> tekster = Hjelp.tekster(vindu);
		// (?s) lets .* cross the line breaks in the HTML text; places are checked only locally,
		// because the shared server may already hold entries from earlier tests.
		assertTrue(tekster.get(0).matches("(?s).*1: Kari.*50.*2: Ola.*30.*"), tekster.get(0));
		// The expected "SemiKolon" shows that the semicolon is dropped from the name before it is
		// shown.
		assertTrue(tekster.get(1).matches("(?s).*Global Per.*40.*SemiKolon.*35.*"), tekster.get(1));
		Hjelp.klikk(vindu, "lukk");
		assertFalse(vindu.isVisible());
	}

	@Test
	void utenServerSierGlobalListeAtDenIkkeNas() throws Exception
	{
		// Nothing is expected to listen on port 1 of localhost, so every request to it fails.
		System.setProperty("konvoikaos.server", "http://localhost:1");
		JFrame meny = Hjelp.rammen(new Meny());
		Hjelp.klikk(meny, "2spillereLabel");
		Hjelp.klikk(meny, "highscoreLabel");
		List<String> tekster = Hjelp.tekster(Hjelp.ramme("KonvoiKaos Helter"));
		assertTrue(tekster.get(0).contains("Den lokale listen er tom"));
		assertTrue(tekster.get(1).contains("ikke tilgang"), tekster.get(1));
		// No place is offered even for a high score when the global list cannot be read.
		assertEquals(-1, new HighScoreListe(2).indexOfNewGlobalScore(1000));

		// Serveren svarte da lista ble laget, men er borte når vinduet åpnes.
		HttpServer kort = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Answers every path with status 200 and no body (length -1), which is enough for the
		// constructor to reach the server.
		kort.createContext("/", e -> { e.sendResponseHeaders(200, -1); e.close(); });
		kort.start();
		System.setProperty("konvoikaos.server", "http://localhost:" + kort.getAddress().getPort());
		HighScoreListe liste = new HighScoreListe(1);
		// Stopped after construction but before visBegge, so the window must report the lost
		// server instead of showing the empty list it read earlier.
		kort.stop(0);
		liste.visBegge(-1, -1);
		assertTrue(Hjelp.tekster(liste).get(1).contains("ikke tilgang"));
	}

	/** Jobb 10: et samarbeidsspill med poeng ender i skjemaet, og navnet havner i begge lister. */
	@Test
	void nyHighscoreLagresLokaltOgGlobaltOgMarkeres() throws Exception
	{
		Meny meny = new Meny();
		JFrame menyRamme = Hjelp.rammen(meny);
		Hjelp.klikk(menyRamme, "1spillerLabel");
		Hjelp.klikk(menyRamme, "samarbeidLabel");
		// Meny sets its gui field once the game has started, so the test polls for it.
		GUI gui = Hjelp.vent(() -> Hjelp.felt(meny, "gui"), 10000);
		// Forsyningen legges rett foran nødhjelpvogntoget mens spillet står i pause.
		Hjelp.tast(gui, KeyEvent.VK_P);
		// Code 3 is a supply, placed where the head drives next so the pickup does not depend on
		// random placement.
		Hjelp.legg(gui, Hjelp.foran(Hjelp.tog(gui, "nodhjelpVogntog")), 3);
		Hjelp.tast(gui, KeyEvent.VK_P);
		JFrame skjema = Hjelp.skjema(gui);
		int score = Hjelp.felt(gui, "score");
		// Picking up the supply must have given points, so the form offers a place.
		assertTrue(score >= 4);
		// Padding, doubled spaces, a symbol and lower case check that the name is cleaned before
		// saving.
		Hjelp.finn(skjema, JTextField.class).get(0).setText("  ola   nordmann# ");
		Hjelp.klikk(skjema, "sendinnLabel");

		// The file holds one line with no trailing line break; the local format has a space after
		// the semicolon.
		assertEquals("Ola Nordmann; " + score, Files.readString(fil1.toPath()));
		// The global list stores the same cleaned name, with no space after the semicolon.
		assertTrue(Hjelp.hent(Hjelp.server() + "/KonvoiKaos/dbget1.jsp").contains("Ola Nordmann;" + score));
		List<String> tekster = Hjelp.tekster(Hjelp.ramme("KonvoiKaos Helter"));
		// Each pane marks the new entry's row yellow, so the entry is highlighted in both lists.
		for (String t : tekster) assertTrue(t.matches("(?s).*<tr bgcolor=\"yellow\">\\s*<td[^>]*>\\s*\\d+: Ola Nordmann.*"), t);
		assertTrue(menyRamme.isShowing());
		assertFalse(skjema.isVisible());
	}

	@Test
	void skjemaetAvviserTomtOgForbudtNavnOgSierFraUtenPlass() throws Exception
	{
		HighScoreListe liste = new HighScoreListe(1);
		// A score of 5 with empty lists gives a place, so the form shows the name field.
		SubmitPane skjema = new SubmitPane(5, liste, new Meny());
		JTextField navn = Hjelp.felt(skjema, "nameField");
		JTextPane advarsel = Hjelp.felt(skjema, "warningPane");
		// One input cleans down to an empty name and the other is a forbidden name; both must be
		// refused with a red warning.
		for (String ugyldig : new String[] {"  #%  ", "adolf   hitler"})
		{
			navn.setText(ugyldig);
			Hjelp.klikk(skjema, "sendinnLabel");
			assertEquals("navnet godtas ikke", advarsel.getText());
			assertEquals(Color.RED, advarsel.getForeground());
		}
		// The refused name is written back in cleaned form, which shows that cleaning happens
		// before the check.
		assertEquals("Adolf Hitler", navn.getText());
		// A refused name saves nothing.
		assertFalse(fil1.exists());

		// Score 0 gets no place, so only the OK button is shown, without the name field or the
		// send button.
		SubmitPane ingen = new SubmitPane(0, liste, new Meny());
		assertEquals("Beklager, ingen ny highscore...", ((JTextPane) Hjelp.felt(ingen, "tekstPane")).getText());
		assertFalse(Hjelp.vises(ingen, "sendinnLabel") || ((JTextField) Hjelp.felt(ingen, "nameField")).isShowing());
		assertTrue(Hjelp.vises(ingen, "okLabel"));
	}

	@Test
	void personRenserNavnOgSortererBesteForst()
	{
		// Symbols outside the allowed set are dropped, runs of spaces collapse to one and each
		// word gets a capital letter.
		assertEquals("Ola Nordmann", new Person("  ola#   nord*mann ", 1).getNavn());
		// Semicolon and colon are removed while these punctuation marks stay, so the "name; score"
		// line format cannot be broken.
		assertEquals("$@&-_!.,", new Person("$@&-_!.,;:", 1).getNavn());
		// A letter after a hyphen is capitalised too, and non-ASCII letters are kept.
		assertEquals("Anne-Lise Bø", new Person("anne-lise bø", 1).getNavn());
		// A letter after a digit stays lower case.
		assertEquals("3d Per", new Person("3d per", 1).getNavn());
		// Nothing allowed remains, so the name becomes empty.
		assertEquals("", new Person(" ?? ", 1).getNavn());
		List<Person> liste = new ArrayList<Person>(List.of(new Person("a", 10), new Person("b", 30), new Person("c", 20)));
		Collections.sort(liste);
		// compareTo puts the higher score first, and toString gives "Name; score".
		assertEquals("[B; 30, C; 20, A; 10]", liste.toString());
	}

	@Test
	void plassILokalListe() throws Exception
	{
		// With no file, any positive score takes the first place.
		assertEquals(0, new HighScoreListe(1).indexOfNewLocalScore(1));
		skrivLokal("A; 50", "B; 30", "C; 20");
		HighScoreListe liste = new HighScoreListe(1);
		assertEquals(0, liste.indexOfNewLocalScore(60));
		// A tie goes after the existing equal score: 30 lands at index 2, behind B.
		assertEquals(2, liste.indexOfNewLocalScore(30));
		assertEquals(3, liste.indexOfNewLocalScore(5));
		// Zero never earns a place.
		assertEquals(-1, liste.indexOfNewLocalScore(0));
		skrivLokal("A; 90", "B; 80", "C; 70", "D; 60", "E; 50", "F; 40", "G; 30", "H; 25", "I; 22", "J; 20");
		liste = new HighScoreListe(1);
		// With ten entries the list is full, so 20 ties the last entry and gets no place, while 21
		// beats it and takes index 9.
		assertEquals(-1, liste.indexOfNewLocalScore(20));
		assertEquals(9, liste.indexOfNewLocalScore(21));
	}

	@Test
	void plassIGlobalListe() throws Exception
	{
		// A private server gives an empty global list, unaffected by other tests.
		String server = Hjelp.startServer();
		assertEquals(0, new HighScoreListe(2).indexOfNewGlobalScore(1));
		sendInn(server, "A", 50, 2);
		sendInn(server, "B", 30, 2);
		// An entry for another player count is not part of the two-player list.
		sendInn(server, "Annen", 10, 1);
		HighScoreListe liste = new HighScoreListe(2);
		assertEquals(0, liste.indexOfNewGlobalScore(51));
		assertEquals(2, liste.indexOfNewGlobalScore(30));
		assertEquals(-1, liste.indexOfNewGlobalScore(0));
		// 2 + 98 = 100 entries, the server's limit, so 20 only ties the last entry and gets no
		// place.
		for (int i = 0; i < 98; i++) sendInn(server, "Fyll", 20, 2);
		liste = new HighScoreListe(2);
		assertEquals(-1, liste.indexOfNewGlobalScore(20));
	}

	@Test
	void addLokalSetterInnKutterVedTiOgLagrer() throws Exception
	{
		HighScoreListe liste = new HighScoreListe(1);
		// The file is created on the first add, with the name cleaned.
		liste.addLokal("forste", 7);
		assertEquals("Forste; 7", Files.readString(fil1.toPath()));
		skrivLokal("A; 100", "B; 90", "C; 80", "D; 70", "E; 60", "F; 50", "G; 40", "H; 30", "I; 20", "J; 10");
		liste = new HighScoreListe(1);
		liste.addLokal("ny", 55);
		liste.addLokal("lik", 55);
		assertEquals(List.of("A; 100", "B; 90", "C; 80", "D; 70", "E; 60", "Ny; 55", "Lik; 55", "F; 50", "G; 40", "H; 30"),
			Files.readAllLines(fil1.toPath()));
		assertFalse(Files.readString(fil1.toPath()).endsWith("\n"));
		// A fresh list reads the trimmed file: 30 ties the last entry, H;30, so there is no place.
		assertEquals(-1, new HighScoreListe(1).indexOfNewLocalScore(30));
	}

	@Test
	void slettLokalListeTommerListeOgFil() throws Exception
	{
		skrivLokal("A; 100", "B; 90");
		HighScoreListe liste = new HighScoreListe(1);
		liste.slettLokalListe();
		// The file is emptied, not deleted.
		assertEquals(0, fil1.length());
		assertEquals(0, liste.indexOfNewLocalScore(1));
		// Both the emptied list and a list reloaded from the file offer the first place again.
		assertEquals(0, new HighScoreListe(1).indexOfNewLocalScore(1));
	}
}
