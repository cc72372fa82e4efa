/**
 * Enumen Fartsretning angir retningen et objekt beveger seg i.
 */

public enum Fartsretning {
	/**
	 * Four screen directions. Ledd keeps two of these, retningFra and retningTil.
	 */
	hoyre,
	venstre,
	opp,
	ned
}
