/*
 * Base for a train of Ledd links held in a list that subclasses supply through setLedd.
 * getLeddIPosisjon finds the link at given integer coordinates.
 */
import java.util.ArrayList;
import java.util.Iterator;

public abstract class Vogntog
{
	protected ArrayList<Ledd> ledd;
	
	public void setLedd(ArrayList<Ledd> ledd)
	{
		this.ledd = ledd;
	}
	
	public ArrayList<Ledd> getLedd()
	{	return ledd;	}
	
	public int getLength()
	{  return ledd.size();	}
	
	public Ledd getLeddIPosisjon(int x, int y)
	{
		Iterator <Ledd> iterator = ledd.iterator();
		Ledd leddi;
		while (iterator.hasNext())
		{	leddi = iterator.next();
			if (x == (int) leddi.getPosisjon().getX() && y ==  (int) leddi.getPosisjon().getY())
			return leddi;
		}
		// If no link matches, the first link is returned; on an empty list this get throws.
		return ledd.get(0);
	}	
}
