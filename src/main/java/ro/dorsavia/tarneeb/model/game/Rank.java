/*
 * Rank numbers the game logic compares against Card ranks 2 to 14, where a jack is 11.
 */
package ro.dorsavia.tarneeb.model.game;

public final class Rank {

	public static int TWO;
	public static int THREE;
	public static int JACK;
	public static int SEVEN;
	
	static {
		
		TWO = 2;
		THREE = 3;
		JACK = 11;
		SEVEN = 7;
		
	}
	
}
