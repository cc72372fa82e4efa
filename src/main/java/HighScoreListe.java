import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Klassen HighScoreListe henter, lagrer og viser heltelister med highscore.
 * Den lokale listen lagres i filen highscoreliste[antallSpillere].kaos i arbeidsmappen,
 * mens den globale listen hentes fra og sendes til en webserver.
 * Med antallSpillere 0 hentes ingen lister.
 * <p>
 * For å vise listene benyttes metoden visBegge().
 */

public class HighScoreListe extends JPanel
{
	private ArrayList<Person> lokalListe;
	/**
	 * Once this is false it never becomes true again for this object. Global placement, submission
	 * and display are then skipped.
	 */
	private boolean isOnline = true;
	private ArrayList<Person> globalListe;
	private JButton lukk;
	private JFrame frame;
	private URL url;
	// -Dkonvoikaos.server=http://localhost:PORT points both lists at the score-server stand-in.
	private String server = System.getProperty("konvoikaos.server", "http://scores.example");
	private File fil;
	
	private int antallPlasser = 10;
	private int antallPlasserGlobal = 100;
	private int antallSpillere;
	
	
	/**
	 * Konstruktøren oppretter highscorelista for riktig antall spillere,
	 * og bruker antall spillere til å velge lokal fil og adresse til den globale lista.
	 * @param antallSpillere antall spillere
	 */
	public HighScoreListe(int antallSpillere) {
		
		this.antallSpillere = antallSpillere;
		// With 2 players the file is highscoreliste2.kaos in the working directory.
		fil = new File("highscoreliste"+antallSpillere+".kaos");
		
		// With 0 players no URL is set and both lists stay null.
		if(antallSpillere!=0) {
		
			try {
				url = new URL(server+"/KonvoiKaos/dbget"+antallSpillere+".jsp");
				
			}
			catch (Exception e) {
				isOnline = false;
				System.out.println("bad url");
			}
			
			lokalListe = new ArrayList<Person>();
			henteLokal();
			// Any IO failure while fetching sets isOnline to false.
			henteFraWeb();
			sorter();
		}
	}
	/**
	 * Laster inn lokal liste fra filen highscoreliste[antallSpillere].kaos. <br>
	 * Hver linje har formen navn;score.
	 */
	private void henteLokal() {
		if(fil.isFile()) {
			try (BufferedReader info = new BufferedReader(new FileReader(fil))) {
				// Each line has the form navn;score, split at the last ';' and with the score part
				// trimmed before parsing. A blank line is skipped.
				while(info.ready()) {
					String currentLine = info.readLine();
					String[] temp = currentLine.split(";(?=[^;]*$)");
					if(temp.length < 2) continue;
					lokalListe.add(new Person(temp[0],Integer.parseInt(temp[1].trim())));
				}
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
				// A read failure leaves the local list null instead of empty.
				lokalListe = null;
			}
			catch (IOException e1) {
				e1.printStackTrace();
				lokalListe = null;
			}
		}
		else lokalListe = new ArrayList<Person>();
	}
	
	/**
	 * Henter den globale lista fra webserveren. <br>
	 * Hver linje har formen navn;score.
	 */
	private void henteFraWeb() {
		
		globalListe = new ArrayList<Person>();
		
		try (BufferedReader info = new BufferedReader(new InputStreamReader(url.openStream()))) {
			String currentLine;
			while((currentLine = info.readLine()) != null) {
				// As in henteLokal: split at the last ';', skip a blank line.
				String[] temp = currentLine.split(";(?=[^;]*$)");
				if(temp.length < 2) continue;
				globalListe.add(new Person(temp[0],Integer.parseInt(temp[1].trim())));

			}
		}
		catch (IOException e1) {
			e1.printStackTrace();
			globalListe = null;
			isOnline = false;
		}	
	}
	
	/**
	 * Sorterer highscorelistene med Collections.sort().
	 */
	public void sorter() {
		if(lokalListe != null) Collections.sort(lokalListe);
		if(globalListe != null) Collections.sort(globalListe);
	}
	
	/**
	 * Denne metoden lar deg nulstille lokal high score.
	 */
	public void slettLokalListe() {
		lokalListe = new ArrayList<Person>();
		lagreLokal();
	}
	/**
	 * Skriver den lokale lista til filen, én person per linje.
	 */
	private void lagreLokal() {
		try {
			FileWriter fw = new FileWriter(fil);
			BufferedWriter bw = new BufferedWriter(fw);
			PrintWriter skrive = new PrintWriter(bw);
			// Every entry but the last is followed by a newline, and the last is printed bare, so
			// the file has no trailing empty line. Each entry is written through Person's string
			// form, which must match the navn;score form that henteLokal reads.
			for(int i=0;i<lokalListe.size()-1;i++) {
				skrive.println(lokalListe.get(i));
			}
			if(lokalListe.size()>0) skrive.print(lokalListe.get(lokalListe.size()-1));
			skrive.flush();
			skrive.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Finner plassen et nytt resultat ville fått i den lokale lista.
	 * @param score	Scoren som skal plasseres
	 * @return index	Plassen i lista, eller -1 dersom scoren ikke kommer med
	 */
	public int indexOfNewLocalScore(int score) {
		// Only strictly positive scores can enter the list.
		if(score <= 0) return -1;
		else {
			if(lokalListe.size() == 0) return 0;
			// Example: with scores 50, 30, 20 a new 30 gets index 2, because an equal score ranks
			// below the existing one. A full list of 10 that ends at 20 returns -1 for a new 20.
			if(lokalListe.get(lokalListe.size()-1).getScore() < score) {
				for(int i =0; i < lokalListe.size(); i++) {
					if(score > lokalListe.get(i).getScore()) return i;
				}
				return -1;
			}
			else if(lokalListe.size() < antallPlasser) return lokalListe.size();
			else return -1;
		}
		
	}

	/**
	 * Finner plassen et nytt resultat ville fått i den globale lista.
	 * @param score	Scoren som skal plasseres
	 * @return index	Plassen i lista, eller -1 dersom scoren ikke kommer med eller lista ikke er tilgjengelig
	 */
	public int indexOfNewGlobalScore(int score) {
		// Checked first, because globalListe is null whenever the fetch failed.
		if(!isOnline) return -1;
		if(score <= 0) return -1;
		else {
			if(globalListe.size() == 0) return 0;
			if(globalListe.get(globalListe.size()-1).getScore() < score) {
				for(int i =0; i < globalListe.size(); i++) {
					if(score > globalListe.get(i).getScore()) return i;
				}
				return -1;
			}
			else if(globalListe.size() < antallPlasserGlobal) return globalListe.size(); 
			else return -1;
		}
	}
	/**
	 * Legger navn og score inn i den lokale lista på riktig plass og lagrer lista.
	 * Lista kuttes ved antallPlasser.
	 * @param bruker	Navnet til spilleren
	 * @param score	Scoren til spilleren
	 */
	public void addLokal(String bruker, int score) {
		
		Person kandidat = new Person(bruker,score);
		
		if(lokalListe.size() == 0) {
			lokalListe.add(kandidat);
		}
		else {
			boolean lagtTil = false;
			// Inserts before the first strictly lower score, so on a tie the older entries stay
			// ahead.
			for(int i=0; i<lokalListe.size()&& ! lagtTil; i++) {
				if(kandidat.getScore() > lokalListe.get(i).getScore()) {
					lokalListe.add(i,kandidat);
					lagtTil = true;
				}
			}
			if(!lagtTil) lokalListe.add(kandidat);
			if(lokalListe.size() > antallPlasser) {
				for(int i=antallPlasser;i<lokalListe.size();i++) lokalListe.remove(i);
			}
		}
		// The whole file is rewritten after every addition.
		lagreLokal();
	}
	/**
	 * Sender navn og score til den globale lista på webserveren.
	 * Feiler sendingen, regnes lista som utilgjengelig.
	 * @param navn	Navnet til spilleren
	 * @param score	Scoren til spilleren
	 */
	public void addGlobal(String navn, int score) {
		
		if(isOnline) {
			Person kandidat = new Person(navn,score);
			try {
				// The name is URL-encoded as UTF-8 so that spaces, ampersands and other reserved
				// characters reach the server intact. Opening the stream sends the request, and
				// the response is closed unread.
				URL url2 = new URL(server+"/KonvoiKaos/dbmottak.jsp?navn="+URLEncoder.encode(kandidat.getNavn(), "UTF-8")+"&score="+kandidat.getScore()+"&spillere="+antallSpillere);
				url2.openStream().close();
			}
			catch(Exception e) {
				// A single failed submission turns off all later global access for this object.
				isOnline = false;
				System.out.println("lagre til database via jsp strandet..");
			}
		}	
	}
	
	/**
	 * Gjør tegn med spesiell betydning i HTML ufarlige.
	 */
	private static String escapeHtml(String tekst) {
		// Gives the same text that string concatenation would print for a null name.
		if(tekst == null) return "null";
		return tekst.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Builds and shows a window with both lists side by side. The row whose index equals
	 * indexLokal or indexGlobal gets a yellow background, and -1 marks no row.
	 */
	public void visBegge(int indexLokal, int indexGlobal) {
		
		// A new call replaces what an earlier call added.
		removeAll();
		this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		
		JPanel midtpanel = new JPanel(new BorderLayout());
		JPanel northpanel = new JPanel(new GridLayout(1,2));
		JPanel centerpanel = new JPanel(new GridLayout(1,2));
		midtpanel.setOpaque(true);
		northpanel.setOpaque(true);
		centerpanel.setOpaque(true);
		
		Lytter lytter = new Lytter();
		lukk = new JButton("lukk");
		lukk.addActionListener(lytter);
		
		midtpanel.add(northpanel, BorderLayout.NORTH);
		midtpanel.add(centerpanel, BorderLayout.CENTER);
		midtpanel.add(lukk, BorderLayout.SOUTH);
		add(Box.createRigidArea(new Dimension(50,50)));
		add(midtpanel);
		add(Box.createRigidArea(new Dimension(50,50)));
		
		String highlight = "bgcolor=yellow";
				
		String htmlLokal = "";
		htmlLokal += "<html>";
			htmlLokal += "<head>";
				htmlLokal += "<style type='text/css'>";
					htmlLokal += "body{font-family: verdana, arial; font-weight: bold; font-size: 10px;}";
					htmlLokal += "body {background-image: url(highscore.png);";
				htmlLokal += "</style>";
			htmlLokal += "</head>";
			htmlLokal += "<body>";
			if(lokalListe.size() > 0) {
				htmlLokal += "<table width=300 height=500 border=0>";
				for(int i=0;i<lokalListe.size();i++) {
					htmlLokal += "<tr ";
					if(i==indexLokal) htmlLokal += highlight;
					htmlLokal += "><td width=250>"+(i+1)+": "+escapeHtml(lokalListe.get(i).getNavn())+"</td>";
					htmlLokal += "<td width=50 align=right>"+lokalListe.get(i).getScore()+"</td></tr>";
				}
				htmlLokal += "</table>";	
			}
			else {
				htmlLokal += "Den lokale listen er tom";
			}
			htmlLokal += "</body>";
		htmlLokal += "</html>";
		
		JTextPane localHtmlPane = new JTextPane();
		localHtmlPane.setEditable(false);
		localHtmlPane.setContentType("text/html");
		localHtmlPane.setOpaque(true);
		localHtmlPane.setText(htmlLokal);
		centerpanel.add(localHtmlPane);
		centerpanel.setOpaque(true);
		
		String htmlGlobal = "";
		JTextPane globalHtmlPane = new JTextPane();
		globalHtmlPane.setEditable(false);
		globalHtmlPane.setContentType("text/html");
		globalHtmlPane.setOpaque(true);
		
		// Reloads the global list so the window shows what the server holds now, including a
		// score that was just sent; a failed reload shows the offline text below.
		if(isOnline) henteFraWeb();
		if(isOnline) {
			
			htmlGlobal += "<html>";
			htmlGlobal += "<head>";
			htmlGlobal += "<style type='text/css'>";
				htmlGlobal += "body{font-family: verdana, arial; font-weight: bold; font-size: 10px;}";
				htmlGlobal += "</style>";
			htmlGlobal += "</head>";
			htmlGlobal += "<body>";
			htmlGlobal += "<table width=280 border=0>";
			
			for(int i=0;i<globalListe.size();i++) {
				htmlGlobal += "<tr ";
				if(i==indexGlobal) htmlGlobal += highlight;
				htmlGlobal += "><td width=230>"+(i+1)+": "+escapeHtml(globalListe.get(i).getNavn())+"</td>";
				htmlGlobal += "<td width=50 align=right>"+globalListe.get(i).getScore()+"</td></tr>";
			}

			htmlGlobal += "</table>";
			htmlGlobal += "</body>";
			htmlGlobal += "</html>";
			JScrollPane scrollPane = new JScrollPane(globalHtmlPane);
			scrollPane.setOpaque(true);
			centerpanel.add(scrollPane);
			
		}
		else {
			
			htmlGlobal += "   <b>Du har ikke tilgang til ";
			htmlGlobal += "den globale listen...<br/>";
			htmlGlobal +=  "   Du m\u00e5 ha tilgang til internett ";
			htmlGlobal += "for \u00e5 f\u00e5 tilgang<br/>   til denne.";
			centerpanel.add(globalHtmlPane);
			
		}
		
		globalHtmlPane.setText(htmlGlobal);
		northpanel.add(new JLabel(new ImageIcon(Bilder.getBilde("lokaleHelter"))));
		northpanel.add(new JLabel(new ImageIcon(Bilder.getBilde("globaleHelter"))));

		frame = new JFrame("KonvoiKaos Helter");
		frame.add(this);
		frame.setSize(new Dimension(730, 400));
		// Closing disposes the frame, and each call to visBegge creates a new one.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
		frame.setResizable(false);
		this.setOpaque(true);
		
		
	}
	
	private class Lytter implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			if(event.getSource() == lukk) frame.dispose();
		}
		
	}

}
