/*
 * Parks the calling thread on the Game object's monitor until another thread calls notify on it,
 * then returns null rather than a move.
 */
package ro.dorsavia.tarneeb.model.game;

import ro.dorsavia.tarneeb.model.move.Move;

public final class HumanStrategy extends MoveGenerator {
	
	public HumanStrategy(Player player, Game game) {
		super(player, game);
	}

	@Override
	public final Move nextMove() {
		synchronized(game) {
        	// lock the game, put the caller to sleep 
        	try {
				((HumanPlayer)player).setWaiting(true);
				// wait releases the game lock while sleeping; an interrupt is logged and also ends
				// in null.
				game.wait();
				
			} catch (InterruptedException exc) {
				
				exc.printStackTrace();
				
			}
        }
		return null;
	}
	
}
