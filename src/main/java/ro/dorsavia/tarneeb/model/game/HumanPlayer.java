/*
 * User-driven player whose strategy blocks the caller; the waiting flag, set by HumanStrategy,
 * marks that a thread is parked for input.
 */
package ro.dorsavia.tarneeb.model.game;

public final class HumanPlayer extends Player {

	private boolean waiting;
	
	public HumanPlayer(Game game) {
		super(game);

		waiting = false;
		strategy = new HumanStrategy(this, game);
		setSeat(Seat.HUMAN);
		setHuman(true);
	}

	public final boolean getWaiting() {
		return waiting;
	}
	
	public final void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}

}
