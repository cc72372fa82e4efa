/*
 * Runs a real-time grid game on a Swing panel in which a wreck-collecting convoy (vrakVogntog)
 * and, when there are players, an aid convoy (nodhjelpVogntog) move one 40-pixel cell at a time.
 * The constructor builds both convoys and the integer grid rutenett, which mirrors every convoy
 * cell and item. runGame then loops every 30 ms, calling detteSkjer for game logic and repaint for
 * drawing. detteSkjer moves the convoys, checks collisions, handles pickups and deliveries, spawns
 * items and applies steering from the computer player or the key listener's buffered directions.
 * paint and its helpers use posisjonIRute and fart to slide and rotate segments between cells.
 * With antallSpillere 0 no frame is made: a single computer-steered convoy runs on a smaller grid,
 * restarts on collision and has the menu painted over it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Each grid cell is drawn as 40 by 40 pixels, so a grid point (x, y) maps to pixel (40x, 40y); the
 * grid is indexed [x][y], so rutenett.length is the column count.
 */
public class GUI extends JPanel{

  // Variabel range
  private int[][] rutenett;
  /**
   * Grows by three segments for each vrak it reaches and drops its rear segments at opphugger;
   * detteSkjer steers it through kunstigIntelligens when antallSpillere is 0 or 1.
   */
  private VrakVogntog vrakVogntog;
  /**
   * Built from an empty segment list when antallSpillere is 0, and the key listener and drawing
   * code rely on that emptiness.
   */
  private NodhjelpVogntog nodhjelpVogntog;
  /**
   * Frames since the convoys last moved a whole cell; posisjonIRute * fart is the pixel offset
   * inside the current cell, which the drawing helpers read.
   */
  private int posisjonIRute;
  /**
   * Pixels moved per frame, which also sets the level: it starts at 4, or 8 in the demo, and rises
   * by one each time both kinds of delivery are done.
   */
  private int fart;
  
  private KnappLytter knappLytter;
  private Meny meny;
  
  private JFrame ramme;
  
  private boolean pause;
  private boolean runGame;
  private boolean gameOver;
  
  private ArrayList<Point> vrak;
  private ArrayList<Point> forsyning;
  private int score;
  /**
   * Pending growth in segments; while above zero the tail is kept on each step, so a pickup adding
   * 3 makes the convoy three segments longer over the next three steps.
   */
  private int endreVrakVogntog;
  private int endreNodhjelpVogntog;
  private HighScoreListe highScoreListe;
  private int bredde;
  private int hoyde;
  
  private JTextPane scorePane;
  private JTextPane landsbyPane;
  private JTextPane vrakPane;
  
  private int antallSpillere;
  
  /**
   * Set when a convoy's next cell is a wall or a convoy segment; gameOver reads both to decide a
   * draw or a winner.
   */
  private boolean nodhjelpKollisjon;
  private boolean vrakKollisjon;
  /**
   * True for the cooperative mode with score entry; false for the versus mode, where tails are
   * never removed and items are never spawned.
   */
  private boolean samarbeid;
  
  /**
   * Delivery targets, null while none is on the board; the drawing code skips them when null.
   */
  private Point leir;
  private Point opphugger;
  
  /**
   * First-half delivery flags: whichever convoy delivers first sets its flag, and the other's
   * delivery then raises fart and clears both.
   */
  private boolean levertVrak;
  private boolean levertNodhjelp;
  
  /**
   * Direction queued by a key press, applied to the new head at the end of the next whole-cell
   * step and then cleared.
   */
  private Fartsretning vrakBufretRetning;
  private Fartsretning nodBufretRetning;
  
  /**
   * Frame counter up to 90 that drives the start light: red below 30, yellow below 60, green below
   * 90; movement starts at 60.
   */
  private int startSignal;
  /**
   * Wreck count shown on screen, raised by fart * 4 per opphugger delivery, the same number of
   * segments removed.
   */
  private int antallLeverteVrak;
  
  private String bakgrunn;
  
  /**
   * Konstruktør for å starte spillet.
   *
   */
  
  public GUI(Meny meny, int antallSpillere, boolean samarbeid){
	 // Everything set here must be ready before runGame is called, because the loop reads these
	 // fields from its first frame.
	 this.meny = meny;
	 this.antallSpillere = antallSpillere;
	 this.samarbeid = samarbeid;
	  
	// Sjanse for en spesiell bakgrunn
	 bakgrunn = "spillBakgrunn"+((int)(Math.random()*2)+1);
	 // (int)(Math.random()*100) is one of 0 to 99, so exactly one value in a hundred picks the
	 // special background instead of one of the two regular ones.
	 if ((int)(Math.random()*100) == 42) bakgrunn = "tullebg";
	 
	 
	  
    // VrakVogntog Setup
    ArrayList<Ledd> leddListeVrak = new ArrayList<Ledd>();
    leddListeVrak.add(new Ledd(Bilder.getBilde("hodeVrakVogntog"),
    		new Point(8,7), Fartsretning.hoyre, Fartsretning.venstre));
    leddListeVrak.add(new Ledd(Bilder.getBilde("leddVrakVogntog"),
    		new Point(9,7), Fartsretning.hoyre, Fartsretning.venstre));
    leddListeVrak.add(new Ledd(Bilder.getBilde("leddVrakVogntog"),
    		new Point(10,7), Fartsretning.hoyre, Fartsretning.venstre));
    vrakVogntog = new VrakVogntog(leddListeVrak);

    // Nodhjelpvogntog Setup
    ArrayList<Ledd> leddListeNodhjelp = new ArrayList<Ledd>();
    // Without players the aid convoy gets no segments, so every later use of its head is guarded
    // by antallSpillere != 0 or an isEmpty check.
    if(antallSpillere > 0){      
      leddListeNodhjelp.add(new Ledd(Bilder.getBilde("hodeNodhjelpVogntog"),
    		  new Point(11,9), Fartsretning.venstre, Fartsretning.hoyre));
      leddListeNodhjelp.add(new Ledd(Bilder.getBilde("leddNodhjelpVogntog"),
    		  new Point(10,9), Fartsretning.venstre, Fartsretning.hoyre));
      leddListeNodhjelp.add(new Ledd(Bilder.getBilde("leddNodhjelpVogntog"),
    		  new Point(9,9), Fartsretning.venstre, Fartsretning.hoyre));
    }
    nodhjelpVogntog = new NodhjelpVogntog(leddListeNodhjelp);
    vrak = new ArrayList<Point>();
    forsyning = new ArrayList<Point>();
    scorePane = new JTextPane();
    scorePane.setEditable(false);
    scorePane.setForeground(Color.yellow);
    landsbyPane = new JTextPane();
    landsbyPane.setEditable(false);
    landsbyPane.setForeground(Color.red);
    vrakPane = new JTextPane();
    vrakPane.setEditable(false);
    vrakPane.setForeground(Color.green);
    scorePane.setOpaque(false);
    landsbyPane.setOpaque(false);
    vrakPane.setOpaque(false);
    antallLeverteVrak = 0;
    
    highScoreListe = new HighScoreListe(antallSpillere);
    score = 0;
    vrakBufretRetning = null;
    nodBufretRetning = null;
    endreVrakVogntog = 0;
    endreNodhjelpVogntog = 0;
    vrakKollisjon = false;
    nodhjelpKollisjon = false;
    pause = false;
    startSignal = 0;
    gameOver = false;
    runGame = true;
    levertVrak = false;
    levertNodhjelp = false;
    
    // Rutenett (2D Array)
    rutenett = new int[20][17];
    // The play grid is 20 columns by 17 rows; the demo uses 14 by 14.
    if(antallSpillere == 0){
    	rutenett = new int[14][14];
    }
    posisjonIRute = 0;
    // The panel sizes are fixed pixel values here; in the demo they follow the grid at 41 pixels
    // per cell, so 14 cells give 574 pixels each way.
    bredde = 805;
    hoyde = 732;
    fart = 4;
    // At fart 8 a whole-cell step takes 5 frames (5 * 8 = 40) instead of 10 at fart 4.
    if(antallSpillere == 0){
    	fart = 8;
    	bredde = 41*(rutenett[0].length);
    	hoyde = 41*(rutenett.length);
    }
    
    
    // Setup av vindu(Spillet)
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    
    this.setSize(bredde, hoyde);

    knappLytter = new KnappLytter();
    ramme = new JFrame("Konvoi Kaos");
    // Only a game with players gets its own centred, fixed-size window with the three score panes
    // on top; the demo panel receives keys itself.
    if(antallSpillere != 0){
	    
    ramme.setLayout(new BorderLayout());
    ramme.add(this, BorderLayout.CENTER);
    
    JPanel northPanel = new JPanel(new GridLayout(1,3));
    northPanel.add(scorePane);
    northPanel.add(landsbyPane);
    northPanel.add(vrakPane);
    ramme.add(northPanel, BorderLayout.NORTH);
	northPanel.setBackground(Color.black);
	
    ramme.setSize(new Dimension(bredde,hoyde));
    ramme.setVisible(true);
    ramme.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE);
    ramme.setLocation((screen.width - bredde) / 2, (screen.height - hoyde) / 2);
    ramme.requestFocus();
    ramme.addKeyListener(knappLytter);
    ramme.setResizable(false);
    }else{
    this.addKeyListener(knappLytter);
    }
    
    
    // Fyller inn Nulltall
    for(int i = 0; i < rutenett.length; i++){
      for(int j = 0; j < rutenett[0].length; j++){
        rutenett[i][j] = 0;
      }
    }
    
    // Grid codes, indexed [x][y]: 0 empty, 1 vrakVogntog, 2 nodhjelpVogntog, 3 forsyning, 4 vrak,
    // 5 leir, 6 opphugger.
    for(Ledd l : vrakVogntog.getLedd()){
    rutenett[(int)l.getPosisjon().getX()][(int)l.getPosisjon().getY()] = 1;
    }
    
    // Marks the starting cells so rutenett agrees with the convoys before the first step; the
    // demo's empty aid convoy marks nothing.
    for (Ledd l : nodhjelpVogntog.getLedd()){
    	rutenett[(int)l.getPosisjon().getX()][(int)l.getPosisjon().getY()] = 2;
    }
  }
  
  /**
   * Metode for å styre skju med spillet.
   */
  
  public void runGame(){
	  // Blocks the caller until runGame is set false by gameOver or Escape, so it must be called
	  // after the constructor and not on a thread that must stay free.
	  while(runGame) {
	      // Oppretter et tidsstempel
	      long venteTid = 30;
	      long startTid = System.nanoTime();
	      
        // While paused neither logic nor the start counter advances, but repaint still runs so the
        // pause image stays on screen.
        if (!pause){
        	
      	  // Kjører Spillet
      	if (startSignal >= 60 && vrakVogntog.getLength() > 0) this.detteSkjer();
      	// The counter stops at 90, so the start light disappears and the logic call above keeps
      	// running from then on.
      	if (startSignal < 90) startSignal++;
        }
          // Repainter
          repaint();
          
          // Regner ut tiden som brukes til å repainte
          long tegneTid = (System.nanoTime() - startTid) / 1000000;
          
          // Passer på at lag venteTiden forblir konsist i tid
          if(tegneTid > venteTid) tegneTid = venteTid;
          
          // Venter
          try {
            // Sleeps whatever is left of the 30 ms frame: 12 ms of work gives an 18 ms sleep, and
            // work over 30 ms is clamped so the sleep is zero rather than negative.
            Thread.sleep(venteTid - tegneTid);
          } catch(InterruptedException e) {
            e.printStackTrace();
          }
	  }
  }
  
  /**
   * Beskriver alt som skjer for hver frame.
   */
  
  public void detteSkjer(){
    // Each level above the starting fart 4 means one saved village, plus one while an aid delivery
    // waits for its wreck delivery; at fart 6 with levertNodhjelp set this shows 3.
    int reddet = fart - 4;
    if (levertNodhjelp) reddet ++;
    landsbyPane.setText("Landsbyer reddet: " + reddet);
    vrakPane.setText("Vrak levert: " + antallLeverteVrak);
    
    // A whole-cell step happens once posisjonIRute * fart reaches 40: every 10 frames at fart 4,
    // every 8 at fart 5 (8 * 5 = 40), every 5 at fart 8.
    posisjonIRute++;
    if((posisjonIRute*fart) >= 40){
      posisjonIRute = 0;
      
      // The tail cell is cleared only when no growth is pending, because a growing convoy keeps
      // its tail; this must run before the new head is written.
      if(endreVrakVogntog == 0 && vrakVogntog.getLength() > 0) rutenett[(int)vrakVogntog.getLedd().get(vrakVogntog.getLength()-1).getPosisjon().getX()][(int)vrakVogntog.getLedd().get(vrakVogntog.getLength()-1).getPosisjon().getY()] = 0;
      if(antallSpillere != 0 && endreNodhjelpVogntog == 0) rutenett[(int)nodhjelpVogntog.getLedd().get(nodhjelpVogntog.getLength()-1).getPosisjon().getX()][(int)nodhjelpVogntog.getLedd().get(nodhjelpVogntog.getLength()-1).getPosisjon().getY()] = 0;
      
      // Starts from the head's heading, finds the cell one step ahead as testPunktVrak, and gives
      // the new head the opposite side as the direction it came from.
      Fartsretning retningfraVrak = Fartsretning.venstre;
      Point testPunktVrak = new Point();
      
      // Bevegelsen til VrakVogntog
      if(vrakVogntog.getLedd().get(0).getRetningTil() == Fartsretning.hoyre){
        retningfraVrak = Fartsretning.venstre;
        testPunktVrak = new Point((int)vrakVogntog.getLedd().get(0).getPosisjon().getX() + 1, (int)vrakVogntog.getLedd().get(0).getPosisjon().getY());
      }else if(vrakVogntog.getLedd().get(0).getRetningTil() == Fartsretning.venstre){
        retningfraVrak = Fartsretning.hoyre;
        testPunktVrak = new Point((int)vrakVogntog.getLedd().get(0).getPosisjon().getX() - 1, (int)vrakVogntog.getLedd().get(0).getPosisjon().getY());
      }else if(vrakVogntog.getLedd().get(0).getRetningTil() == Fartsretning.opp){
        retningfraVrak = Fartsretning.ned;
        testPunktVrak = new Point((int)vrakVogntog.getLedd().get(0).getPosisjon().getX(), (int)vrakVogntog.getLedd().get(0).getPosisjon().getY() - 1);
      }else{
        retningfraVrak = Fartsretning.opp;
        testPunktVrak = new Point((int)vrakVogntog.getLedd().get(0).getPosisjon().getX(), (int)vrakVogntog.getLedd().get(0).getPosisjon().getY() + 1);
      }
      // The new head goes in at index 0 and copies the old heading, so turns apply only through
      // later setRetningTil calls; the old head's image becomes a body segment.
      vrakVogntog.getLedd().add(0,new Ledd(Bilder.getBilde("hodeVrakVogntog"), testPunktVrak, retningfraVrak, vrakVogntog.getLedd().get(0).getRetningTil()));
      vrakVogntog.getLedd().get(1).setBilde(Bilder.getBilde("leddVrakVogntog"));
      // In cooperative mode the tail segment goes when no growth is pending; otherwise the counter
      // drops instead, so in versus mode no tail is ever removed and the convoy gains one segment
      // per step.
      if(endreVrakVogntog == 0 && samarbeid) vrakVogntog.getLedd().remove(vrakVogntog.getLength()-1);
      else endreVrakVogntog--; 
      
      // The new head may stand outside the grid after hitting a wall, so it is written only when
      // in range; the wall check below still flags it.
      if ((int)vrakVogntog.getLedd().get(0).getPosisjon().getX() >= 0 && (int)vrakVogntog.getLedd().get(0).getPosisjon().getX() < rutenett.length
           && (int)vrakVogntog.getLedd().get(0).getPosisjon().getY() >= 0 && (int)vrakVogntog.getLedd().get(0).getPosisjon().getY() < rutenett[0].length)
      rutenett[(int)vrakVogntog.getLedd().get(0).getPosisjon().getX()][(int)vrakVogntog.getLedd().get(0).getPosisjon().getY()] = 1;
      
      // Bevegelsen til NodhjelpVogntog 
      Point testPunktNodhjelp = new Point();
      // Mirrors the wreck convoy's step for the aid convoy; without players testPunktNodhjelp
      // stays at (0,0).
      if(antallSpillere != 0){
        Fartsretning retningfraNodhjelp;
        if(nodhjelpVogntog.getLedd().get(0).getRetningTil() == Fartsretning.hoyre){
          retningfraNodhjelp = Fartsretning.venstre;
          testPunktNodhjelp = new Point((int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getX() + 1, (int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getY());
        }else if(nodhjelpVogntog.getLedd().get(0).getRetningTil() == Fartsretning.venstre){
          retningfraNodhjelp = Fartsretning.hoyre;
          testPunktNodhjelp = new Point((int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getX() - 1, (int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getY());
        }else if(nodhjelpVogntog.getLedd().get(0).getRetningTil() == Fartsretning.opp){
          retningfraNodhjelp = Fartsretning.ned;
          testPunktNodhjelp = new Point((int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getX(), (int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getY() - 1);
        }else{
          retningfraNodhjelp = Fartsretning.opp;
          testPunktNodhjelp = new Point((int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getX(), (int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getY() + 1);
        }
        if(antallSpillere > 0){
          nodhjelpVogntog.getLedd().add(0,new Ledd(Bilder.getBilde("hodeNodhjelpVogntog"), testPunktNodhjelp, retningfraNodhjelp, nodhjelpVogntog.getLedd().get(0).getRetningTil()));        
          nodhjelpVogntog.getLedd().get(1).setBilde(Bilder.getBilde("leddNodhjelpVogntog"));
          if(endreNodhjelpVogntog == 0 && samarbeid) nodhjelpVogntog.getLedd().remove(nodhjelpVogntog.getLength()-1);
          else endreNodhjelpVogntog--; 
        }
        if ((int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getX() >= 0 && (int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getX() < rutenett.length
             && (int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getY() >= 0 && (int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getY() < rutenett[0].length)
        rutenett[(int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getX()][(int)nodhjelpVogntog.getLedd().get(0).getPosisjon().getY()] = 2;

        // Sjekker kollisjon med vegg
        if(testPunktNodhjelp.getX() < 0 || testPunktNodhjelp.getX() > (rutenett.length - 1)){
          nodhjelpKollisjon = true;
        }else if(testPunktNodhjelp.getY() < 0 || testPunktNodhjelp.getY() > (rutenett[0].length - 1)){
          nodhjelpKollisjon = true;
        }
      }
      // A next cell outside 0..length-1 on either axis is a wall hit.
      if(testPunktVrak.getX() < 0 || testPunktVrak.getX() > (rutenett.length - 1)){
        vrakKollisjon = true;
      }else if(testPunktVrak.getY() < 0 || testPunktVrak.getY() > (rutenett[0].length - 1)){
        vrakKollisjon = true;
      }

      // Sjekker for kollisjon med seg selv
      if(antallSpillere != 0){
        // Index 0 is the new head itself, so the search starts at 1; the new head matches the test
        // point by construction.
        for(int i = 1; i < nodhjelpVogntog.getLength(); i++){
          if(testPunktNodhjelp.equals(nodhjelpVogntog.getLedd().get(i).getPosisjon())){
            nodhjelpKollisjon = true;
          }
        }
      }
      for(int i = 1; i < vrakVogntog.getLength(); i++){
        if(testPunktVrak.equals(vrakVogntog.getLedd().get(i).getPosisjon())){
          vrakKollisjon = true;
        }
      }

      // Sjekker for kollisjon med hverandre
      if(antallSpillere != 0){
        // Each next cell is checked against every segment of the other convoy, including its new
        // head, so two heads entering the same cell flag both convoys and gameOver sees a draw.
        for(Ledd l : vrakVogntog.getLedd()){
          if(testPunktNodhjelp.equals(l.getPosisjon())){
            nodhjelpKollisjon = true;
          }
        }
        for(Ledd l : nodhjelpVogntog.getLedd()){
          if(testPunktVrak.equals(l.getPosisjon())){
            vrakKollisjon = true;
          }
        }
      }
      
      // gameOver runs before pickups so a crashing step ends the game, or in the demo resets the
      // board at once.
      gameOver = (vrakKollisjon || nodhjelpKollisjon);
      if(gameOver){
        this.gameOver();
      }
      // Matches are collected first and removed after the loops, because removing from a list
      // while a for-each loop walks it throws ConcurrentModificationException.
      ArrayList<Point> remove = new ArrayList<Point>();
      // Only nodhjelpVogntog is rewarded for forsyning; vrakVogntog just removes it. The item's
      // grid code was already overwritten by the head above.
      for(Point p : forsyning){
    	  if(testPunktVrak.equals(p)){
    		  remove.add(p);
    	  }
      }
      for(Point p : forsyning){
    	  if(testPunktNodhjelp.equals(p)){
          remove.add(p);
          endreNodhjelpVogntog = endreNodhjelpVogntog + 3;
          score += fart;
    	  }
      }
      
      for (Point p : remove) forsyning.remove(p);
      remove.clear();
      
      // Only the wreck convoy is rewarded for vrak: three segments of growth and fart points, so
      // at fart 5 a pickup is worth 5 points.
      for(Point p : vrak){
    	  if(testPunktVrak.equals(p)){
    		  remove.add(p);
    		  endreVrakVogntog = endreVrakVogntog + 3;
    		  score += fart;
    	  }
      }
      
      // The aid convoy just destroys a vrak it drives over, without reward.
      for (Point p : vrak) {
    	  if(testPunktNodhjelp.equals(p)){
    		  remove.add(p);
    	  }
      }
      
      for (Point p : remove) vrak.remove(p);
      
      // Sjekker Leirer
      ArrayList<Ledd> fjern = new ArrayList<Ledd>();
      // Reaching leir cuts off the rearmost fart * 4 segments and clears their cells; at fart 4
      // that is 16 segments, and a leir only appears once the convoy is longer than fart * 5, that
      // is 20.
      if(antallSpillere != 0){
	      if(nodhjelpVogntog.getLedd().get(0).getPosisjon().equals(leir)){ 
	    	  for(int i = nodhjelpVogntog.getLength()-(fart*4); i < nodhjelpVogntog.getLength(); i++){
	    		  fjern.add(nodhjelpVogntog.getLedd().get(i));
	    		  rutenett[(int)nodhjelpVogntog.getLedd().get(i).getPosisjon().getX()][(int)nodhjelpVogntog.getLedd().get(i).getPosisjon().getY()] = 0;
	    	  }
	    	  nodhjelpVogntog.getLedd().removeAll(fjern);
          leir = null;
          // If the wreck delivery already happened, this completes the pair and raises the level;
          // otherwise the aid delivery waits in levertNodhjelp.
          if(levertVrak){ 
            fart++;
            levertVrak = false;
            levertNodhjelp = false;
          } else{
        	levertNodhjelp = true;
          }
	     }
	     nodhjelpVogntog.getLedd().remove(fjern);
      }
      fjern.clear();
      // Same handover as the leir: opphugger cuts fart * 4 rear segments and either completes the
      // pair or sets levertVrak.
      if(vrakVogntog.getLedd().get(0).getPosisjon().equals(opphugger)){
    	  for(int i = vrakVogntog.getLength()-(fart*4); i < vrakVogntog.getLength(); i++){
    		  fjern.add(vrakVogntog.getLedd().get(i));
    		  rutenett[(int)vrakVogntog.getLedd().get(i).getPosisjon().getX()][(int)vrakVogntog.getLedd().get(i).getPosisjon().getY()] = 0;
    	  }
    	  vrakVogntog.getLedd().removeAll(fjern);
          opphugger = null;
          // The count is raised with the fart value from before any increment below, so a delivery
          // at fart 4 adds 16.
          antallLeverteVrak = antallLeverteVrak + fart*4;
          if(levertNodhjelp){
            fart++;
            levertVrak = false;
            levertNodhjelp = false;
          }else{
        	levertVrak = true;
          }
      }
      vrakVogntog.getLedd().remove(fjern);
      fjern.clear();
      
      // Poengsum ved Labyrint
      scorePane.setText("Poeng: " + score);
      
      // Plasserer forsyninger, vrak, leir og opphugger
      if(samarbeid){
        // While levertNodhjelp is set or a leir waits, no new forsyning appears, which steers the
        // aid player toward the camp.
        if(antallSpillere != 0){
          // About one step in ten tries to place a forsyning, at most three at a time and only
          // while no leir is pending; an occupied cell just skips this try.
          if(forsyning.size() < 3 && (Math.random() * 10 > 9) && !levertNodhjelp && leir == null){
            int xMidl = (int)(Math.random() * rutenett.length);
            int yMidl = (int)(Math.random() * rutenett[0].length);
            if(rutenett[xMidl][yMidl] == 0){
              forsyning.add(new Point(xMidl, yMidl));
              rutenett[xMidl][yMidl] = 3; 
            }
          }  
        } else{
          // Without an aid convoy the aid half counts as always done, so each opphugger delivery
          // raises fart straight away.
          levertNodhjelp = true;
        }
        // About one step in ten tries to place a vrak, at most three at a time and never while a
        // wreck delivery waits or an opphugger is on the board.
        if(vrak.size() < 3 && (Math.random() * 10 > 9) && !levertVrak && opphugger == null){
          int xMidl;
          int yMidl;
          // With two players a vrak may land on the border; otherwise it is kept one cell in,
          // matching the edge penalty in rekursjon.
          if(antallSpillere == 2){
            xMidl = 0 + (int)(Math.random() * rutenett.length);
            yMidl = 0 + (int)(Math.random() * rutenett[0].length);
          }else{
            xMidl = 1 + (int)(Math.random() * (rutenett.length - 2));
            yMidl = 1 + (int)(Math.random() * (rutenett[0].length - 2));
          }
          if(rutenett[xMidl][yMidl] == 0){
            vrak.add(new Point(xMidl, yMidl));
            rutenett[xMidl][yMidl] = 4; 
          }
        }
        // A camp spawns only once the convoy is longer than fart * 5 and only on an empty inner
        // cell; on a 20-column grid x is 1 to 18.
        if(nodhjelpVogntog.getLength() > fart*5 && leir == null){
          int xMidl = 1 + (int)(Math.random() * (rutenett.length - 2));
          int yMidl = 1 + (int)(Math.random() * (rutenett[0].length - 2));
          if(rutenett[xMidl][yMidl] == 0){
            leir = new Point(xMidl, yMidl);
            rutenett[xMidl][yMidl] = 5; 
          }
        }
        if(vrakVogntog.getLength() > fart*5 && opphugger == null){
          int xMidl = 1 + (int)(Math.random() * (rutenett.length - 2));
          int yMidl = 1 + (int)(Math.random() * (rutenett[0].length - 2));
          if(rutenett[xMidl][yMidl] == 0){
            opphugger = new Point(xMidl, yMidl);
            rutenett[xMidl][yMidl] = 6; 
          }
        }
      }
      
      // Ser etter bruker-input
      if(antallSpillere <= 1 && vrakVogntog.getLedd().size() > 0){
    	  vrakVogntog.getLedd().get(0).setRetningTil(kunstigIntelligens());
      }
      // A buffered key direction is applied after the computer's choice, so it wins for this step;
      // both buffers are cleared so one press acts once.
      if(vrakBufretRetning != null){
    	  vrakVogntog.getLedd().get(0).setRetningTil(vrakBufretRetning);
    	  vrakBufretRetning = null;
      }
      if(nodBufretRetning != null){
    	  nodhjelpVogntog.getLedd().get(0).setRetningTil(nodBufretRetning);
    	  nodBufretRetning = null;
      }
    }
  }
  
  /**
   * Metode for kunstig intelligens
   */

  private Fartsretning kunstigIntelligens(){
  	  // Setter opp et nullstilt array
  	  int[][] ruter = new int[rutenett.length][rutenett[0].length];
  	  // A fresh visited-cell array for each decision, so marks from earlier steps never carry
  	  // over.
  	  for(int i = 0; i < ruter.length;i++){
  		  for(int j = 0; j < ruter[0].length;j++){
  			  ruter[i][j] = 0;
  		  }
  	  }
  	  // Henter ut vogntogets hode og holdenummer
  	  int x = (int)vrakVogntog.getLedd().get(0).getPosisjon().getX();
  	  int y = (int)vrakVogntog.getLedd().get(0).getPosisjon().getY();
  	  Fartsretning retur = Fartsretning.opp;
  	  
  	  // Nullstiller en rekke variabler
  	  int a = -1000;
  	  int b = -1000;
  	  int c = -1000;
  	  int d = -1000;

  	  // Scanner de omkringliggende rutene og finner ut hvilken som har det høyeste skåret
  	  if(vrakVogntog.getLedd().get(0).getRetningTil() != Fartsretning.ned)    a = rekursjon(x,y-1,ruter,Fartsretning.opp,2);
  	  if(vrakVogntog.getLedd().get(0).getRetningTil() != Fartsretning.opp)    b = rekursjon(x,y+1,ruter,Fartsretning.ned,2);
  	  if(vrakVogntog.getLedd().get(0).getRetningTil() != Fartsretning.venstre)c = rekursjon(x+1,y,ruter,Fartsretning.hoyre,2);
  	  if(vrakVogntog.getLedd().get(0).getRetningTil() != Fartsretning.hoyre)  d = rekursjon(x-1,y,ruter,Fartsretning.venstre,2);
  	  
	// Nåværende retning brukes som utgangspunkt; er den blokkert av eget ledd, prøves leddets retninger først
  	  int test = -1000;
  	  // The current heading's score is the baseline, so it is kept unless another direction scores
  	  // strictly higher.
  	  switch(vrakVogntog.getLedd().get(0).getRetningTil()){
  	  case hoyre:{
  		  test = c;
  		  retur = Fartsretning.hoyre;
  		  // When the cell straight ahead holds the convoy's own segment, the search first tries
  		  // the opposite of that segment's heading, then the side it came from. A score above -300
  		  // rules out any move whose best continuation ends at -1000.
  		  if(c == -1000 && x+1 >= 0 && x+1 < ruter.length && y >= 0 && y < ruter[0].length)if(rutenett[x+1][y] == 1){
  			  Fartsretning rTil = motsattRetning(vrakVogntog.getLeddIPosisjon(x+1, y).getRetningTil());
  			  // Sjekker hvilken retning leddet følger
  			  if((rTil == Fartsretning.opp && a > -300)||(rTil == Fartsretning.ned && b > -300)||(rTil == Fartsretning.hoyre && c > -300)||(rTil == Fartsretning.venstre && d > -300)){
  			  	return rTil;
  			  }else{
  			      rTil = vrakVogntog.getLeddIPosisjon(x+1, y).getRetningFra();
  	    		  // Prøver retningen leddet kom fra
  			      if((rTil == Fartsretning.opp && a > -300)||(rTil == Fartsretning.ned && b > -300)||(rTil == Fartsretning.hoyre && c > -300)||(rTil == Fartsretning.venstre && d > -300)){
  				  return rTil;
  			      }
  			  }
  		  }
  	  }break;
  	  case venstre:{
  		  test = d;
  		  retur = Fartsretning.venstre;
  		  if(d == -1000 && x-1 >= 0 && x-1 < ruter.length && y >= 0 && y < ruter[0].length)if(rutenett[x-1][y] == 1){
  			  Fartsretning rTil = motsattRetning(vrakVogntog.getLeddIPosisjon(x-1, y).getRetningTil());
  			  // Sjekker hvilken retning leddet følger
  			  if((rTil == Fartsretning.opp && a > -300)||(rTil == Fartsretning.ned && b > -300)||(rTil == Fartsretning.hoyre && c > -300)||(rTil == Fartsretning.venstre && d > -300)){
  			  	return rTil;
  			  }else{
  			      rTil = vrakVogntog.getLeddIPosisjon(x-1, y).getRetningFra();
  	    		  // Prøver retningen leddet kom fra
  			      if((rTil == Fartsretning.opp && a > -300)||(rTil == Fartsretning.ned && b > -300)||(rTil == Fartsretning.hoyre && c > -300)||(rTil == Fartsretning.venstre && d > -300)){
  				  return rTil;
  			      }
  			  }
  		  }
  	  }break;
  	  case opp:{
  		  test = a;
  		  retur = Fartsretning.opp;
  		  if(a == -1000 && x >= 0 && x < ruter.length && y-1 >= 0 && y-1 < ruter[0].length)if(rutenett[x][y-1] == 1){
  			  Fartsretning rTil = motsattRetning(vrakVogntog.getLeddIPosisjon(x, y-1).getRetningTil());
  			  // Sjekker hvilken retning leddet følger
  			  if((rTil == Fartsretning.opp && a > -300)||(rTil == Fartsretning.ned && b > -300)||(rTil == Fartsretning.hoyre && c > -300)||(rTil == Fartsretning.venstre && d > -300)){
  			  	return rTil;
  			  }else{
  			      rTil = vrakVogntog.getLeddIPosisjon(x, y-1).getRetningFra();
  	    		  // Prøver retningen leddet kom fra
  			      if((rTil == Fartsretning.opp && a > -300)||(rTil == Fartsretning.ned && b > -300)||(rTil == Fartsretning.hoyre && c > -300)||(rTil == Fartsretning.venstre && d > -300)){
  				  return rTil;
  			      }
  			  }
  		  }
  	  }break;
  	  case ned:{
  		  test = b;
  		  retur = Fartsretning.ned;
  		  if(b == -1000 && x >= 0 && x < rutenett.length && y+1 >= 0 && y+1 < rutenett[0].length) if(rutenett[x][y+1] == 1){
  			  Fartsretning rTil = motsattRetning(vrakVogntog.getLeddIPosisjon(x, y+1).getRetningTil());
  			  // Sjekker hvilken retning leddet følger
  			  if((rTil == Fartsretning.opp && a > -300)||(rTil == Fartsretning.ned && b > -300)||(rTil == Fartsretning.hoyre && c > -300)||(rTil == Fartsretning.venstre && d > -300)){
  			  	return rTil;
  			  }else{
  			      rTil = vrakVogntog.getLeddIPosisjon(x, y+1).getRetningFra();
  	    		  // Prøver retningen leddet kom fra
  			      if((rTil == Fartsretning.opp && a > -300)||(rTil == Fartsretning.ned && b > -300)||(rTil == Fartsretning.hoyre && c > -300)||(rTil == Fartsretning.venstre && d > -300)){
  				  return rTil;
  			      }
  			  }
  		  }
  	  }break;
  	  }
  	  // Strict comparisons in the order up, down, right, left: the highest score wins, and ties go
  	  // to the current heading, then to the earlier direction in that order.
  	  if(a > test){
  		  retur = Fartsretning.opp;
  		  test  = a;
  	  }
  	  if(b > test){
  		  retur = Fartsretning.ned;
  		  test  = b;
  	  }
  	  if(c > test){
  		  retur = Fartsretning.hoyre;
  		  test = c;
  	  }
  	  if(d > test){
  		  retur = Fartsretning.venstre;
  		  test = d;
  	  }
  	  return retur;
  }
  
  /**
   * Scores cell (x, y) with poengHittil levels of look-ahead left: -1000 for a wall, a convoy
   * cell, a revisited cell or a cell next to the aid convoy's head; otherwise the cell's own value
   * plus the best of its three forward neighbours.
   */
  private int rekursjon(int x, int y, int[][] ruter, Fartsretning f, int poengHittil){
	  // Sjekker om ruten er innenfor brettet
	  if(x >= 0 && x < rutenett.length && y >=0 && y < rutenett[0].length){
		  // Sjekker for en kollisjon
		  if(rutenett[x][y] == 1 || rutenett[x][y] == 2) return -1000;
		  
		  // Begynner Rekursjonen
		  int verdi = 0;

		  // Trekker fra for ruter langs kanten av brettet
		  if(x < 1 || x >= rutenett.length-1 || y < 1 || y >= rutenett[0].length-1) verdi = verdi - 10;
		  // Unngår ruter rett ved hodet til NodhjelpVogntog
		  if(antallSpillere != 0)if(Math.abs(x - nodhjelpVogntog.getLedd().get(0).getPosisjon().getX()) < 2 && Math.abs(y - nodhjelpVogntog.getLedd().get(0).getPosisjon().getY()) < 2) return -1000;
		  
		  // Vrak og opphugger gir høyest verdi
		  if(rutenett[x][y] == 4){
			  // Nearer targets score higher: a vrak found at the first level (poengHittil 2) gives
			  // 300, at the second 200, at the last 100.
			  return 100*poengHittil+100;
		  }
		  if(rutenett[x][y] == 6) {
			  return 100*poengHittil+100;
		  }
		  
		  // Gir poeng for tomme ruter og forsyninger
		  if(rutenett[x][y] == 0){ 
			  // Empty cells and forsyning cells are worth 80 each, or 70 on the edge.
			  verdi = verdi + 80;
		  }
		  // A leir cell (5) adds nothing here, so it is worth only 0, or -10 on the edge.
		  if(rutenett[x][y] == 3){
			  verdi = verdi + 80;
		  }
		  
		  // På siste nivå trekkes avstanden til målet fra
		  if(poengHittil == 0){
			  // The subtraction is the square root of the Manhattan distance to opphugger, or else
			  // to the first vrak: with a gap of 5 across and 4 down, sqrt(9) = 3 comes off.
			  if(opphugger != null) return verdi-(int)Math.sqrt(Math.sqrt((x-opphugger.getX())*(x-opphugger.getX()))+(int)Math.sqrt((y-opphugger.getY())*(y-opphugger.getY())));
			  if(vrak.size() > 0)   return verdi-(int)Math.sqrt(Math.sqrt((x-vrak.get(0).getX())*(x-vrak.get(0).getX()))+(int)Math.sqrt((y-vrak.get(0).getY())*(y-vrak.get(0).getY())));
			  else return verdi;
		  }else{
			  // Sjekker om ruten allerede er besøkt
			  if(ruter[x][y] == 0){
				  // Markerer denne ruten som besøkt
				  ruter[x][y] = 1;
				  // Exactly three of these are replaced, because the direction back to the caller
				  // is skipped; the fourth stays at -10000 and never wins the maximum below.
				  int a = -10000;
				  int b = -10000;
				  int c = -10000;
				  int d = -10000;
				  
				  // Sjekker de omkringstående rutene
				  if(f != Fartsretning.ned)    a = rekursjon(x,y-1,kopi(ruter),Fartsretning.opp,poengHittil-1);
				  // Each branch gets its own copy of the visited array, so a cell seen down one
				  // path is still open down another.
				  if(f != Fartsretning.opp)    b = rekursjon(x,y+1,kopi(ruter),Fartsretning.ned,poengHittil-1);
				  if(f != Fartsretning.venstre)c = rekursjon(x+1,y,kopi(ruter),Fartsretning.hoyre,poengHittil-1);
				  if(f != Fartsretning.hoyre)  d = rekursjon(x-1,y,kopi(ruter),Fartsretning.venstre,poengHittil-1);
				  // If all three neighbours are blocked the best is -1000, so a dead-end cell
				  // scores its own value minus 1000, for example 80 - 1000 = -920.
				  if(b > a) a = b;
				  if(c > a) a = c;
				  if(d > a) a = d;
				  
				  // Beste verdi blant nabo-rutene legges til denne rutens verdi
				  return verdi+a;
			  }else return -1000;
		  }
	  }else return -1000;
  }
  
  /**
   * Kopierer hver rad, så hver gren i rekursjon får sine egne besøkte ruter.
   */
  private int[][] kopi(int[][] ruter){
	  int[][] kopi = new int[ruter.length][];
	  for(int i = 0; i < ruter.length; i++) kopi[i] = ruter[i].clone();
	  return kopi;
  }
  
  /**
   * Gives null for any input other than the four directions, including null.
   */
  private Fartsretning motsattRetning(Fartsretning f){
	  if     (f == Fartsretning.opp)   return Fartsretning.ned;
	  else if(f == Fartsretning.ned)   return Fartsretning.opp;
	  else if(f == Fartsretning.hoyre) return Fartsretning.venstre;
	  else if(f == Fartsretning.venstre) return Fartsretning.hoyre;
	  return null;
  }
  
  /**
   * Metode for gameover.
   */
  
  private void gameOver(){
	// The demo never ends: it resets flags, speed, convoy and grid so runGame keeps looping.
	if (antallSpillere == 0){
		gameOver = false;
	    nodhjelpKollisjon = false;
	    vrakKollisjon = false;
	    fart = 8;
	     // Vrakvogntog Setup
        ArrayList<Ledd> leddListeVrak = new ArrayList<Ledd>();
        // The restart places the head at (7,7) heading left, one cell further left than the
        // constructor's start.
        leddListeVrak.add(new Ledd(Bilder.getBilde("hodeVrakVogntog"),
        		new Point(7,7), Fartsretning.hoyre, Fartsretning.venstre));
        leddListeVrak.add(new Ledd(Bilder.getBilde("leddVrakVogntog2"),
        		new Point(8,7), Fartsretning.hoyre, Fartsretning.venstre));
        leddListeVrak.add(new Ledd(Bilder.getBilde("leddVrakVogntog2"),
        		new Point(9,7), Fartsretning.hoyre, Fartsretning.venstre));
        vrakVogntog = new VrakVogntog(leddListeVrak);
	    
	    // The grid is cleared before the new convoy is marked, which also drops any leir or
	    // forsyning code still on it.
	    for(int i = 0; i < rutenett.length; i++){
			 for(int j = 0; j < rutenett[0].length; j++){
			   rutenett[i][j] = 0;
			 }
		    }
	    for(Ledd l : vrakVogntog.getLedd()){
	      rutenett[(int)l.getPosisjon().getX()][(int)l.getPosisjon().getY()] = 1;
	    }
	    // vrak and opphugger are cleared to match the wiped grid; score is kept.
	    vrak.clear();
	    opphugger = null;
	} else {
		// Cooperative games hand the score to SubmitPane for the high-score list; versus games
		// report the result and show the menu again.
		ramme.requestFocus();
		if(samarbeid){
			new SubmitPane(score, highScoreListe, meny);
		}else{
			String beskjed = "Vinneren er: ";
			// Both collision flags mean a draw; otherwise the message names the side whose convoy
			// did not crash.
			if(nodhjelpKollisjon && vrakKollisjon) beskjed = "Det ble uavgjort.";
			else if(nodhjelpKollisjon){
				beskjed += "Greenpeace!";
			}else{
				beskjed += "R\u00f8de Kors!";
			}
			JOptionPane.showMessageDialog(null, beskjed);
			meny.setSynlig();
		}
		// Ends the runGame loop after its current frame.
		runGame = false;
	}
  }
  
  @Override
  public void hide(){
    // Closes the game's frame; the demo has none.
    if(antallSpillere != 0) ramme.dispose();
  }
  
  /**
   * Tegnar opp disse elskelige vognene.
   * @param g      Grafikk
   */
  
  @Override
  public void paint(Graphics g){
    // The demo uses the menu image as background; games use the background chosen in the
    // constructor.
    super.paint(g);
    
    // Setter inn bilde/bakgrunn
    if(antallSpillere == 0 ){
    	g.drawImage(Bilder.getBilde("menybg"), 0, 0, null);
    }else{
    	g.drawImage(Bilder.getBilde(bakgrunn), 0, 0, null);
    }
    // Tegner opp forsyninger, vrak, leir og opphugger
    try{
    // Items are drawn at 40 pixels per grid unit, scaled to exactly one cell.
    for(Point p : forsyning){
      g.drawImage(Bilder.getBilde("forsyning"), (int)(p.getX()*40), (int)(p.getY()*40), 40, 40, null);
    }
    for(Point p : vrak){
    	g.drawImage(Bilder.getBilde("vrak"), (int)(p.getX()*40), (int)(p.getY()*40), 40, 40, null);
    }
    if(leir != null){
      g.drawImage(Bilder.getBilde("leir"), (int)(leir.getX()*40), (int)(leir.getY()*40), 40, 40, null);
    }
    if(opphugger != null){
    	g.drawImage(Bilder.getBilde("opphugger"), (int)(opphugger.getX()*40), (int)(opphugger.getY()*40), 40, 40, null);
    }
    
    // Animasjon
    Graphics2D g2d = (Graphics2D) g;
    AffineTransform tx = g2d.getTransform();

    // Each segment's centre is its cell corner plus an in-cell offset from its from and to sides,
    // written back into the segment's x and y. The image is rotated about that centre and drawn
    // centred on it.
    for(Ledd l : vrakVogntog.getLedd()){
      // Forflytter leddet
      l.x = l.getPosisjon().getX() * 40 + getXIRute(l.getRetningFra(), l.getRetningTil());
      l.y = l.getPosisjon().getY() * 40 + getYIRute(l.getRetningFra(), l.getRetningTil());

      // Rotasjon av leddet
      g2d.rotate(getVinkel(l.getRetningFra(), l.getRetningTil()), l.x, l.y);
    
      // Tegner opp leddet
      g2d.drawImage(l.getBilde(), (int)(l.x-(l.width/2)), (int)(l.y-(l.height/2)), (int)l.width, (int)l.height, null);
      // The saved transform is restored after each segment so rotations do not stack.
      g2d.setTransform(tx);
    }
    
    for(Ledd l : nodhjelpVogntog.getLedd()){
      // Forflytter leddet
      l.x = l.getPosisjon().getX() * 40 + getXIRute(l.getRetningFra(), l.getRetningTil());
      l.y = l.getPosisjon().getY() * 40 + getYIRute(l.getRetningFra(), l.getRetningTil());

      // Rotasjon av leddet
      g2d.rotate(getVinkel(l.getRetningFra(), l.getRetningTil()), l.x, l.y);
    
      // Tegner opp leddet
      g2d.drawImage(l.getBilde(), (int)(l.x-(l.width/2)), (int)(l.y-(l.height/2)), (int)l.width, (int)l.height, null);
      g2d.setTransform(tx);
    }
    
    }catch(Exception e){
    }
    // Tegner opp pause meldingen
    if(pause) g.drawImage(Bilder.getBilde("pause"),200, 100, null);
    // The start light shows only in games with players and vanishes once startSignal reaches 90.
    if(antallSpillere > 0){
      if(startSignal < 30) g.drawImage(Bilder.getBilde("trafficRed"),300,0,null);
      else if(startSignal < 60) g.drawImage(Bilder.getBilde("trafficYellow"),300,0,null);
      else if(startSignal < 90) g.drawImage(Bilder.getBilde("trafficGreen"),300,0,null);
    }
    // In the demo the menu is painted over the running convoy.
    if(antallSpillere == 0){
    	meny.paint(g);
    }
  }
  
  /**
   * Metode for vinkelen på vognene.
   * @param fra
   * @param til
   * @return     vinkel
   */
  
  private double getVinkel(Fartsretning fra, Fartsretning til){
    // Straight moves return a fixed angle (0 right, π/2 down, π left, 3π/2 up). Turns sweep a
    // quarter turn in step with t = posisjonIRute * fart / 40: turning from leftward to upward at
    // posisjonIRute 5, fart 4 gives t = 0.5 and angle π + π/4.
    switch (fra) {
    case hoyre:
      switch (til) {
      case venstre:
        return Math.PI;
        
      case opp:
        return Math.PI + Math.PI / 2 * posisjonIRute * fart / 40;
        
      case ned:
        return Math.PI - Math.PI / 2 * posisjonIRute * fart / 40;
        
      default:
        return 0;
      }
      
    case venstre:
      switch (til) {
      case hoyre:
        return 0;
        
      case opp:
        return 2 * Math.PI - Math.PI / 2 * posisjonIRute * fart / 40;
        
      case ned:
        return Math.PI / 2 * posisjonIRute * fart / 40;

      default:
        return 0;
      }
      
    case opp:
      switch (til) {
      case hoyre:
        return Math.PI / 2 - Math.PI / 2 * posisjonIRute * fart / 40;
        
      case venstre:
        return Math.PI / 2 + Math.PI / 2 * posisjonIRute * fart / 40;
        
      case ned:
        return Math.PI / 2;

      default:
        return 0;
      }
      
    case ned:
      switch (til) {
      case hoyre:
        return 3 * Math.PI / 2 + Math.PI / 2 * posisjonIRute * fart / 40;
        
      case venstre:
        return 3 * Math.PI / 2 - Math.PI / 2 * posisjonIRute * fart / 40;
        
        
      case opp:
        return 3 * Math.PI / 2;
      default:
        return 0;
      }
    }
    
    return 0;
  }
  
  /**
   * Sjekker for X-posisjon i rutenettet.
   * @param fra
   * @param til
   * @return     posisjon
   */
  
  private int getXIRute(Fartsretning fra, Fartsretning til) {
    // Straight moves slide the x offset across the cell (0 to 36 at fart 4) and turns follow a
    // quarter circle of radius 20 around a cell corner; for fra hoyre and til opp, t = 0.5 gives x
    // = 40 - 20·sin(π/4), about 25.
    switch (fra) {
    case hoyre:
      switch (til) {
      case venstre:
        return 40 - posisjonIRute * fart;
        
      case opp:
        return (int)(40 - 20 * Math.sin(Math.PI / 2 * posisjonIRute * fart / 40));
        
      case ned:
        return (int)(40 - 20 * Math.sin(Math.PI / 2 * posisjonIRute * fart / 40));
      
      default:
        return 0;
      }
      
    case venstre:
      switch (til) {
      case hoyre:
        return posisjonIRute * fart;
        
      case opp:
        return (int)(20 * Math.sin(Math.PI / 2 * posisjonIRute * fart / 40));
        
      case ned:
        return (int)(20 * Math.sin(Math.PI / 2 * posisjonIRute * fart / 40));
      
      default:
        return 0;
      }
      
    case opp:
      switch (til) {
      case hoyre:
        return (int)(40 - 20 * Math.cos(Math.PI / 2 * posisjonIRute * fart / 40));
        
      case venstre:
        return (int)(20 * Math.cos(Math.PI / 2 * posisjonIRute * fart / 40));
        
      case ned:
        return 20;

      default:
        return 0;
      }
      
    case ned:
      switch (til) {
      case hoyre:
        return (int)(40 - 20 * Math.cos(Math.PI / 2 * posisjonIRute * fart / 40));
        
      case venstre:
        return (int)(20 * Math.cos(Math.PI / 2 * posisjonIRute * fart / 40));
        
      case opp:
        return 20;

      default:
        return 0;
      }
    }
    
    return 0;
  }
  
  /**
   * Sjekker for Y-posisjon i rutenettet.
   * @param fra
   * @param til
   * @return     posisjon
   */
  
  private int getYIRute(Fartsretning fra, Fartsretning til) {
    // Companion to getXIRute: straight moves keep y at 20 or slide it, and turns use the matching
    // cosine or sine; for fra hoyre and til opp, t = 0 gives y = 20 and t near 1 brings y near 0,
    // so the segment leaves through the top edge.
    switch (fra) {
    case hoyre:
      switch (til) {
      case venstre:
        return 20;
        
      case opp:
        return (int)(20 * Math.cos(Math.PI / 2 * posisjonIRute * fart / 40));
        
      case ned:
        return (int)(40 - 20 * Math.cos(Math.PI / 2 * posisjonIRute * fart / 40));
      
      default:
        return 0;
      }
      
    case venstre:
      switch (til) {
      case hoyre:
        return 20;
        
      case opp:
        return (int)(20 * Math.cos(Math.PI / 2 * posisjonIRute * fart / 40));
        
      case ned:
        return (int)(40 - 20 * Math.cos(Math.PI / 2 * posisjonIRute * fart / 40));
      
      default:
        return 0;
      }
      
    case opp:
      switch (til) {
      case hoyre:
        return (int)(20 * Math.sin(Math.PI / 2 * posisjonIRute * fart / 40));
        
      case venstre:
        return (int)(20 * Math.sin(Math.PI / 2 * posisjonIRute * fart / 40));
        
      case ned:
        return posisjonIRute * fart;

      default:
        return 0;
      }
      
    case ned:
      switch (til) {
      case hoyre:
        return (int)(40 - 20 * Math.sin(Math.PI / 2 * posisjonIRute * fart / 40));
        
      case venstre:
        return (int)(40 - 20 * Math.sin(Math.PI / 2 * posisjonIRute * fart / 40));
        
        
      case opp:
        return 40 - posisjonIRute * fart;

      default:
        return 0;
      }
    }
    
    return 0;
  }

  /**
   * Indre klasse for å reagere på knapper.
   *
   */
  
  private class KnappLytter implements KeyListener{
    
    @Override
    public void keyTyped(KeyEvent e) {
    }
    
    // Registrerer knapper trykket ned
    
    @Override
    public void keyPressed(KeyEvent e) {
      // Arrow keys steer nodhjelpVogntog; W, A, S and D steer vrakVogntog.
      // The demo has no nodhjelpVogntog, so the arrow keys have nothing to steer there.
      if(nodhjelpVogntog.getLedd().isEmpty() && e.getKeyCode() >= KeyEvent.VK_LEFT && e.getKeyCode() <= KeyEvent.VK_DOWN) return;
      // Pause and P both toggle pause; M pauses and shows the manual; Escape hands control back to
      // the menu.
      switch (e.getKeyCode()) {
      case KeyEvent.VK_PAUSE:
        pause = !pause;
        break;
        
      // Stops the loop and returns to the menu; meny.setSynlig closes the frame through hide().
      case KeyEvent.VK_ESCAPE:
        meny.setSynlig();
        meny.requestFocus();
        ramme.setVisible(false);
        runGame=false;
        break;
        
      case KeyEvent.VK_LEFT:
        // A turn is applied at once only when the head is running straight (the side it came from
        // is opposite its heading), the new heading is not the side it came from, and the game is
        // not paused. The buffer below then repeats the press at the next step.
        if(nodhjelpVogntog.getLedd().get(0).getRetningFra() != Fartsretning.venstre && nodhjelpVogntog.getLedd().get(0).getRetningFra() == motsattRetning(nodhjelpVogntog.getLedd().get(0).getRetningTil()) && !pause){
          nodhjelpVogntog.getLedd().get(0).setRetningTil(Fartsretning.venstre);
        }
        // A press that would reverse the current heading is not buffered.
        if(nodhjelpVogntog.getLedd().get(0).getRetningTil() != Fartsretning.hoyre){
        	nodBufretRetning = Fartsretning.venstre;
      	}
        break;
        
      case KeyEvent.VK_UP:
        if(nodhjelpVogntog.getLedd().get(0).getRetningFra() != Fartsretning.opp && nodhjelpVogntog.getLedd().get(0).getRetningFra() == motsattRetning(nodhjelpVogntog.getLedd().get(0).getRetningTil()) && !pause){
          nodhjelpVogntog.getLedd().get(0).setRetningTil(Fartsretning.opp);
        }
        if(nodhjelpVogntog.getLedd().get(0).getRetningTil() != Fartsretning.ned){
        	nodBufretRetning = Fartsretning.opp;
      	}
        break;
        
      case KeyEvent.VK_RIGHT:
        if(nodhjelpVogntog.getLedd().get(0).getRetningFra() != Fartsretning.hoyre && nodhjelpVogntog.getLedd().get(0).getRetningFra() == motsattRetning(nodhjelpVogntog.getLedd().get(0).getRetningTil()) && !pause){
          nodhjelpVogntog.getLedd().get(0).setRetningTil(Fartsretning.hoyre);
        }
        if(nodhjelpVogntog.getLedd().get(0).getRetningTil() != Fartsretning.venstre){
        	nodBufretRetning = Fartsretning.hoyre;
      	}
        break;
        
      case KeyEvent.VK_DOWN:
        if(nodhjelpVogntog.getLedd().get(0).getRetningFra() != Fartsretning.ned && nodhjelpVogntog.getLedd().get(0).getRetningFra() == motsattRetning(nodhjelpVogntog.getLedd().get(0).getRetningTil()) && !pause){
          nodhjelpVogntog.getLedd().get(0).setRetningTil(Fartsretning.ned);
        }
        if(nodhjelpVogntog.getLedd().get(0).getRetningTil() != Fartsretning.opp){
        	nodBufretRetning = Fartsretning.ned;
      	}
        break;
        
      case KeyEvent.VK_A:
        // Wreck-convoy keys turn the head at once only with two players; otherwise they are
        // buffered, and in one-player or demo games the buffered direction overrides the
        // computer's choice for one step.
        if(vrakVogntog.getLedd().get(0).getRetningFra() != Fartsretning.venstre && vrakVogntog.getLedd().get(0).getRetningFra() == motsattRetning(vrakVogntog.getLedd().get(0).getRetningTil()) && !pause && antallSpillere == 2){
          vrakVogntog.getLedd().get(0).setRetningTil(Fartsretning.venstre);
        }else if(vrakVogntog.getLedd().get(0).getRetningTil() != Fartsretning.hoyre){
        	vrakBufretRetning = Fartsretning.venstre;
      	}
        break;
        
      // Pausing first keeps the game from running while the manual is open; the game stays paused
      // until P or Pause is pressed.
      case KeyEvent.VK_M:
    	  pause = true;
    	  meny.visManual();
    	  break;
    	  
      case KeyEvent.VK_P:
        pause = !pause;
        break;
        
      case KeyEvent.VK_S:
        if(vrakVogntog.getLedd().get(0).getRetningFra() != Fartsretning.ned && vrakVogntog.getLedd().get(0).getRetningFra() == motsattRetning(vrakVogntog.getLedd().get(0).getRetningTil()) && !pause&& antallSpillere == 2){
          vrakVogntog.getLedd().get(0).setRetningTil(Fartsretning.ned);
        }if(vrakVogntog.getLedd().get(0).getRetningTil() != Fartsretning.opp){
        	vrakBufretRetning = Fartsretning.ned;
        }
        break;
        
      case KeyEvent.VK_D:
        if(vrakVogntog.getLedd().get(0).getRetningFra() != Fartsretning.hoyre && vrakVogntog.getLedd().get(0).getRetningFra() == motsattRetning(vrakVogntog.getLedd().get(0).getRetningTil()) && !pause && antallSpillere == 2){
          vrakVogntog.getLedd().get(0).setRetningTil(Fartsretning.hoyre);
        }else if(vrakVogntog.getLedd().get(0).getRetningTil() != Fartsretning.venstre){
        	vrakBufretRetning = Fartsretning.hoyre;
      	}
        break;
        
      case KeyEvent.VK_W:
        if(vrakVogntog.getLedd().get(0).getRetningFra() != Fartsretning.opp && vrakVogntog.getLedd().get(0).getRetningFra() == motsattRetning(vrakVogntog.getLedd().get(0).getRetningTil()) && !pause&& antallSpillere == 2){
          vrakVogntog.getLedd().get(0).setRetningTil(Fartsretning.opp);
        }if(vrakVogntog.getLedd().get(0).getRetningTil() != Fartsretning.ned){
        	vrakBufretRetning = Fartsretning.opp;
      	}
        break;
        
      }
    }
    
    @Override
    public void keyReleased(KeyEvent e) {
    }
    
  }
}
