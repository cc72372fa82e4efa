/*
 * A rectangle that also carries an image, a Point and two directions, from and to. The constructor
 * fixes the rectangle at 26 by 14 and leaves x and y at zero. posisjon is a separate field, so
 * setPosisjon does not move the rectangle.
 */
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

public class Ledd extends Rectangle2D.Double{

	private Image bilde;
	private Point posisjon;
	private Fartsretning retningFra;
	private Fartsretning retningTil;

	
	public Ledd(Image bilde, Point posisjon, Fartsretning retningFra, Fartsretning retningTil) {
		
		this.bilde = bilde;
		this.posisjon = posisjon;
		this.retningFra = retningFra;
		this.retningTil = retningTil;
		// Only the size is set here.
		this.width = 26;
		this.height = 14;
	}

	public Image getBilde() {
		return bilde;
	}

	public void setBilde(Image bilde) {
		this.bilde = bilde;
	}

	public Point getPosisjon() {
		return posisjon;
	}

	public void setPosisjon(Point posisjon) {
		this.posisjon = posisjon;
	}

	public Fartsretning getRetningFra() {
		return retningFra;
	}

	public void setRetningFra(Fartsretning retningFra) {
		this.retningFra = retningFra;
	}

	public Fartsretning getRetningTil() {
		return retningTil;
	}

	public void setRetningTil(Fartsretning retningTil) {
		this.retningTil = retningTil;
	}
}
