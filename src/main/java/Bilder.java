/*
 * Loads a fixed set of images from classpath resources under bilder/ into one map keyed by short
 * names, and hands them out through the static getBilde. The single instance is built on the first
 * getBilde call, so every image is loaded then, and later calls reuse the same map. Callers must
 * use the exact keys put in the constructor.
 */
import java.awt.Image;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Klassen Bilder inneholder alle bildene som trengs i applikasjonen.
 * De er samlet i en HashMap for å gi lett tilgang og en felles Nøkkel til de respektive bildene.
 */

public class Bilder 
{
	/**
	 * Maps each key to its loaded image; it is filled only in the constructor and read only by
	 * getBilde.
	 */
	private HashMap<String, Image> bilder;
	/**
	 * Stays null until the first getBilde call creates it.
	 */
	private static Bilder instance;
	
	/**
	 * Konstruktøren utfører HashMappingen av bildene
	 */
	private Bilder() {
		
		bilder = new HashMap<String, Image>();
		// getResource resolves each path relative to this class's location on the classpath, and
		// ImageIcon loads the image fully before getImage hands it over.
		bilder.put("hodeVrakVogntog", new ImageIcon(this.getClass().getResource("bilder/hodeVrak2_bold.png")).getImage());
		// Uses the same file as leddNodhjelpVogntog below, but each put builds its own ImageIcon,
		// so the two keys hold separate Image objects.
		bilder.put("hodeNodhjelpVogntog", new ImageIcon(this.getClass().getResource("bilder/leddNodhjelp.png")).getImage());
		bilder.put("leddVrakVogntog", new ImageIcon(this.getClass().getResource("bilder/leddVrak.png")).getImage());
		bilder.put("leddVrakVogntog2", new ImageIcon(this.getClass().getResource("bilder/leddVrak2.png")).getImage());
		bilder.put("leddNodhjelpVogntog", new ImageIcon(this.getClass().getResource("bilder/leddNodhjelp.png")).getImage());
		bilder.put("vrak", new ImageIcon(this.getClass().getResource("bilder/vrak.png")).getImage());
		bilder.put("forsyning", new ImageIcon(this.getClass().getResource("bilder/forsyning.png")).getImage());
		bilder.put("pause", new ImageIcon(this.getClass().getResource("bilder/spill_pause.png")).getImage());
		bilder.put("rulletekst", new ImageIcon(this.getClass().getResource("bilder/rulletekst.png")).getImage());
		bilder.put("leir", new ImageIcon(this.getClass().getResource("bilder/leir.png")).getImage());
		bilder.put("opphugger", new ImageIcon(this.getClass().getResource("bilder/opphugger.png")).getImage());
		
		bilder.put("1spillerLabel", new ImageIcon(this.getClass().getResource("bilder/label_1spiller.png")).getImage());
		bilder.put("2spillereLabel", new ImageIcon(this.getClass().getResource("bilder/label_2spillere.png")).getImage());
		bilder.put("highscoreLabel", new ImageIcon(this.getClass().getResource("bilder/label_helter.png")).getImage());
		bilder.put("rulletekstLabel", new ImageIcon(this.getClass().getResource("bilder/label_rulletekst.png")).getImage());
		bilder.put("manualLabel", new ImageIcon(this.getClass().getResource("bilder/label_manual.png")).getImage());
		bilder.put("sendinnLabel", new ImageIcon(this.getClass().getResource("bilder/label_sendinn.png")).getImage());
		bilder.put("lavaereLabel", new ImageIcon(this.getClass().getResource("bilder/label_lavaere.png")).getImage());
		bilder.put("okLabel", new ImageIcon(this.getClass().getResource("bilder/label_ok.png")).getImage());
		bilder.put("samarbeidLabel", new ImageIcon(this.getClass().getResource("bilder/label_samarbeid.png")).getImage());
		bilder.put("tvekampLabel", new ImageIcon(this.getClass().getResource("bilder/label_tvekamp.png")).getImage());
		bilder.put("tilbakeLabel", new ImageIcon(this.getClass().getResource("bilder/label_tilbake.png")).getImage());
		bilder.put("sluttLabel", new ImageIcon(this.getClass().getResource("bilder/label_avslutt.png")).getImage());
		
		bilder.put("menybg", new ImageIcon(this.getClass().getResource("bilder/meny_bakgrunn.png")).getImage());
		// Shares its file with spillBakgrunn1, so both keys show the same picture.
		bilder.put("highscoreBakgrunn", new ImageIcon(this.getClass().getResource("bilder/spill_bakgrunn.png")).getImage());
		bilder.put("tullebg", new ImageIcon(this.getClass().getResource("bilder/tullebg.png")).getImage());
		
		bilder.put("spillBakgrunn1", new ImageIcon(this.getClass().getResource("bilder/spill_bakgrunn.png")).getImage());
		bilder.put("spillBakgrunn2", new ImageIcon(this.getClass().getResource("bilder/spill_bakgrunn2.png")).getImage());
		
		bilder.put("manual", new ImageIcon(this.getClass().getResource("bilder/manual.png")).getImage());
		
		bilder.put("trafficRed", new ImageIcon(this.getClass().getResource("bilder/trafikklys_red.png")).getImage());
		bilder.put("trafficYellow", new ImageIcon(this.getClass().getResource("bilder/trafikklys_yellow.png")).getImage());
		bilder.put("trafficGreen", new ImageIcon(this.getClass().getResource("bilder/trafikklys_green.png")).getImage());
		
		bilder.put("lokaleHelter", new ImageIcon(this.getClass().getResource("bilder/label_header_lokal.png")).getImage());
		bilder.put("globaleHelter", new ImageIcon(this.getClass().getResource("bilder/label_header_global.png")).getImage());
		
	}

	/**
	 * Metode som lar deg hente ut bilder ut ifra en nøkkel.
	 * @param keyword Nøkkelen.
	 * @return <b>Image</b> Bildet som tilhører nøkkelen.
	 */
	
	public static Image getBilde(String keyword) {
		// The constructor runs here, once, on first use, loading all images in one go.
		if(instance==null) {
			instance = new Bilder();
		}
		
		// HashMap.get returns null for a key that was never put, so a misspelled key yields a null
		// image rather than an exception.
		return instance.bilder.get(keyword);
	}
}
