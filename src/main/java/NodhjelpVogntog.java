/*
 * A Vogntog whose list of links is passed to the constructor and stored through setLedd.
 */
import java.util.ArrayList;

public class NodhjelpVogntog extends Vogntog
{
  public NodhjelpVogntog(ArrayList<Ledd> ledd)
  {  super();
  	setLedd(ledd);
	} 
}
