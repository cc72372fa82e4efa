import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/** Felles hjelp for testene: score-serverens stand-in, knapper, vinduer, taster og steg i spillet. */
class Hjelp
{
	private static String server;

	/** Den felles stand-in-serveren; spillet pekes dit. */
	static String server() throws Exception
	{
		if (server == null) server = startServer();
		System.setProperty("konvoikaos.server", server);
		return server;
	}

	/** Starter stubs/ScoreServer.java på en ledig port på loopback, slik README viser. */
	static String startServer() throws Exception
	{
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { port = s.getLocalPort(); }
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			new File(System.getProperty("basedir"), "stubs/ScoreServer.java").getPath(), "" + port)
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		vent(() -> {
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) { return true; }
			catch (IOException e) { return null; }
		}, 30000);
		String adresse = "http://localhost:" + port;
		System.setProperty("konvoikaos.server", adresse);
		return adresse;
	}

	static String hent(String adresse) throws IOException
	{	return new String(new URL(adresse).openStream().readAllBytes(), StandardCharsets.UTF_8);	}

	/** Venter til verdien ikke er null (eller false) og gir den tilbake. */
	static <T> T vent(Supplier<T> verdi, long ms)
	{
		long slutt = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < slutt)
		{
			T v = verdi.get();
			if (v != null && !Boolean.FALSE.equals(v)) return v;
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		throw new AssertionError("ventet forgjeves i " + ms + " ms");
	}

	@SuppressWarnings("unchecked")
	static <T> T felt(Object o, String navn)
	{
		try
		{
			Field f = o.getClass().getDeclaredField(navn);
			f.setAccessible(true);
			return (T) f.get(o);
		}
		catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
	}

	static void sett(Object o, String navn, Object verdi) throws Exception
	{
		Field f = o.getClass().getDeclaredField(navn);
		f.setAccessible(true);
		f.set(o, verdi);
	}

	static <T extends Component> ArrayList<T> finn(Component rot, Class<T> type)
	{
		ArrayList<T> funnet = new ArrayList<T>();
		if (type.isInstance(rot)) funnet.add(type.cast(rot));
		if (rot instanceof Container) for (Component c : ((Container) rot).getComponents()) funnet.addAll(finn(c, type));
		return funnet;
	}

	/** Tekstene i vinduets tekstfelt, i rekkefølge (i Helter-vinduet: lokal liste, så global). */
	static ArrayList<String> tekster(Component rot)
	{
		ArrayList<String> tekster = new ArrayList<String>();
		for (JTextPane p : finn(rot, JTextPane.class)) tekster.add(p.getText());
		return tekster;
	}

	/** Knappen som viser bildet med nøkkelen, eller teksten. */
	static AbstractButton knapp(Component rot, String bildeEllerTekst)
	{
		for (AbstractButton b : finn(rot, AbstractButton.class))
			if (bildeEllerTekst.equals(b.getText()) || b.getIcon() instanceof ImageIcon
				&& ((ImageIcon) b.getIcon()).getImage() == Bilder.getBilde(bildeEllerTekst)) return b;
		throw new AssertionError("ingen knapp " + bildeEllerTekst);
	}

	static boolean vises(Component rot, String bildeEllerTekst)
	{
		try { return knapp(rot, bildeEllerTekst).isShowing(); }
		catch (AssertionError e) { return false; }
	}

	static void klikk(Component rot, String bildeEllerTekst) throws Exception
	{	SwingUtilities.invokeAndWait(() -> knapp(rot, bildeEllerTekst).doClick());	}

	/** Det nyeste synlige vinduet med tittelen. */
	static JFrame ramme(String tittel)
	{
		return vent(() -> {
			Frame[] rammer = Frame.getFrames();
			for (int i = rammer.length - 1; i >= 0; i--)
				if (rammer[i].isShowing() && rammer[i].getTitle().equals(tittel)) return (JFrame) rammer[i];
			return null;
		}, 10000);
	}

	/** Skjemaet for ny highscore, "N Poeng", som kommer når spillet er slutt. */
	static JFrame skjema(GUI gui)
	{
		vent(() -> !(boolean) felt(gui, "runGame"), 30000);
		return ramme(felt(gui, "score") + " Poeng");
	}

	static JFrame rammen(Meny meny)
	{	return (JFrame) SwingUtilities.getWindowAncestor(meny);	}

	/** Leser meldingen i dialogen som kommer opp, og lukker den med OK. */
	static String beskjed() throws Exception
	{
		JDialog dialog = vent(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !finn(w, JOptionPane.class).isEmpty()) return (JDialog) w;
			return null;
		}, 20000);
		String tekst = "" + finn(dialog, JOptionPane.class).get(0).getMessage();
		SwingUtilities.invokeAndWait(() -> finn(dialog, AbstractButton.class).get(0).doClick());
		return tekst;
	}

	/** Et spill slik Meny starter det, men uten spilløkken: testen går stegene selv. */
	static GUI spill(int antallSpillere, boolean samarbeid) throws Exception
	{
		server();
		Meny meny = new Meny();
		GUI gui = new GUI(meny, antallSpillere, samarbeid);
		sett(meny, "gui", gui);
		return gui;
	}

	/** Fargen øverst til venstre i bildet med nøkkelen. */
	static int farge(String bilde)
	{
		BufferedImage b = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		b.getGraphics().drawImage(Bilder.getBilde(bilde), 0, 0, null);
		return b.getRGB(0, 0);
	}

	static void tast(GUI gui, int kode)
	{
		JFrame ramme = felt(gui, "ramme");
		for (KeyListener k : ramme.getKeyListeners())
			k.keyPressed(new KeyEvent(ramme, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, kode, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * Kjører spillet fram en rute om gangen og tegner hver frame, som spilløkken. Forsyninger og vrak
	 * som spillet selv har lagt tilfeldig ut, tas bort etter hvert steg; testen legger sine egne.
	 */
	static void steg(GUI gui, int ruter)
	{
		BufferedImage bilde = new BufferedImage(800, 680, BufferedImage.TYPE_INT_RGB);
		int[][] rutenett = felt(gui, "rutenett");
		for (int i = 0; i < ruter; i++)
		{
			do
			{
				gui.detteSkjer();
				Graphics g = bilde.getGraphics();
				gui.paint(g);
				g.dispose();
			}
			while ((int) felt(gui, "posisjonIRute") != 0);
			for (String navn : new String[] {"forsyning", "vrak"})
			{
				ArrayList<Point> liste = felt(gui, navn);
				for (Point p : liste) if (rutenett[p.x][p.y] == 3 || rutenett[p.x][p.y] == 4) rutenett[p.x][p.y] = 0;
				liste.clear();
			}
		}
	}

	static Vogntog tog(GUI gui, String navn)
	{	return felt(gui, navn);	}

	/** Ruten hodet kjører inn i ved neste steg. */
	static Point foran(Vogntog tog)
	{
		Ledd hode = tog.getLedd().get(0);
		Point p = new Point(hode.getPosisjon());
		switch (hode.getRetningTil())
		{
			case hoyre: p.x++; break;
			case venstre: p.x--; break;
			case opp: p.y--; break;
			default: p.y++;
		}
		return p;
	}

	/** Legger en forsyning (3) eller et vrak (4) i ruta, som spillet gjør på et tilfeldig sted. */
	static void legg(GUI gui, Point p, int kode)
	{
		ArrayList<Point> liste = felt(gui, kode == 3 ? "forsyning" : "vrak");
		liste.add(p);
		((int[][]) felt(gui, "rutenett"))[p.x][p.y] = kode;
	}
}
