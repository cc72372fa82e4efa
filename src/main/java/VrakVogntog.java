/*
 * A Vogntog whose list of links is passed to the constructor and stored through setLedd.
 */
import java.util.ArrayList;

public class VrakVogntog extends Vogntog
{
  public VrakVogntog(ArrayList<Ledd> ledd)
  {  super();
  	setLedd(ledd);
	} 
}
