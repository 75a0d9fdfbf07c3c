/*
 * Shuffles the game's deck, then deals 20 cards from its end, one per seat in turn order, over
 * five passes.
 */
package ro.dorsavia.tarneeb.model.game;

public final class Dealer {
	
	private Game game;
	
	public Dealer(Game game) {
		this.game = game;
	}
	
	public final void deal() {
		
		game.getDeck().shuffle();

		for (int q = 0; q < 5; q++)
			for (int i = 0; i < 4; i++) {
				game.getCurrentPlayer().getHand().addCard(game.getDeck().drawLast());	//draw last card of deck
				// Twenty advances, a multiple of four, leave the current player where dealing
				// began.
				game.advancePlayer();
			}
	}
}
