/** Klassen lagrer et rensket navn og en score, som gitt i konstruktøren. 
 *  Personer sammenlignes i compareTo kun på score, med høyest score først. */

public class Person implements Comparable<Person>
{
	private String navn;
	private int score;
	private char legalSymbols[];

	public Person(String navn, int score)
	{
		this.navn = navn;
		this.score = score;
		legalSymbols = new char[] {'$', '&', '@', '-', '_', '!', '.', ','};
		nameConverter();
	}
	
	private boolean isLegalSymbol(char c)
	{
		for (int i = 0; i < legalSymbols.length; i++)	
		if (c == legalSymbols[i])
		return true;		
		return false;
	}
	
	public String getNavn()
	{	return navn;	}
	
	public int getScore()
	{	return score;	}

	public String toString()
	{	return navn + "; " + score;}
	
	/**
	 * Higher score sorts first: this 50 against p 80 gives 30, so this comes after p. Equal scores
	 * give 0.
	 */
	public int compareTo(Person p)
	{
		 return p.getScore() - score;
	}
	
	/** Fjerner ulovlige tegn, og gir stor forbokstav i hvert ord og etter bindestrek. */
	private void nameConverter()
	{
	 navn = navn.trim();
	 // Splits on single spaces. Runs of spaces give empty pieces, which add nothing.
	 String[] subNavn = navn.split(" "); 
	 navn = "";
	 
	 for (int i= 0; i < subNavn.length; i++)
	 {
		 subNavn[i] = subNavn[i].trim();
		 char[] bokstaver = subNavn[i].toCharArray();
		 subNavn[i] = "";
		 boolean firstSymbolAdded = false;
		 boolean etterfulgtAvBindestrek = false;
		 for (int j = 0; j < bokstaver.length; j++)
		 {			 
			 // Any character that is not a letter, digit or legalSymbols entry is dropped, so
			 // "ola#" gives "Ola".
			 if (Character.isDigit(bokstaver[j]) || Character.isLetter(bokstaver[j]) || isLegalSymbol(bokstaver[j]))
			 {
				 String symbol = bokstaver[j] + "";
				 // The first kept character of each word and the first after '-' are upper-cased
				 // if they are letters, so "ola-nordmann" becomes "Ola-Nordmann". A leading digit
				 // uses up that turn, so "3d" stays "3d".
				 if (!firstSymbolAdded || etterfulgtAvBindestrek)
				 {
					 if (Character.isLetter(bokstaver[j]))
					 symbol = symbol.toUpperCase();
					 firstSymbolAdded = true;
					 etterfulgtAvBindestrek = false;
				 }
				 if (bokstaver[j] == '-')
				 etterfulgtAvBindestrek = true;
				 subNavn[i] +=  symbol;
			 }
		 }
		 if (subNavn[i] != "")
		 navn += subNavn[i] + " ";
	 }
	 navn = navn.trim();
	}
}
