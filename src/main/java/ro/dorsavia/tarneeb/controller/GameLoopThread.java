/*
 * Runs the turn loop on a background thread. Each pass takes the current player, delays computer
 * seats, lets the player take its turn while holding the game's monitor, and then updates game
 * flags from the static Game.pendingMove. It then either ends the round or advances to the next
 * seat. The UI is touched only through runOnUiThread when a hand empties.
 */
package ro.dorsavia.tarneeb.controller;

import ro.dorsavia.tarneeb.activity.MacaoActivity;
import ro.dorsavia.tarneeb.model.game.Game;
import ro.dorsavia.tarneeb.model.game.Player;
import ro.dorsavia.tarneeb.model.move.BidMove;
import ro.dorsavia.tarneeb.model.move.CardMove;
import ro.dorsavia.tarneeb.model.move.Move;
import ro.dorsavia.tarneeb.model.move.OpeningMove;

/**
 * Plays one round: each seat in turn moves through Player.takeTurn, a computer seat after about a
 * second, the human seat once a tap has set Game.pendingMove.
 */
public final class GameLoopThread extends Thread {

	private final Game game;
	private final MacaoActivity activity;

	public GameLoopThread(final Game game, final MacaoActivity activity) {
		this.game = game;
		this.activity = activity;
	}

	@Override
	public void run() {
		while ( !game.isRoundEnded() ) {
			final Player player = game.getCurrentPlayer();

			if ( !player.isHuman() ) {
				try {
					// Only computer seats are delayed, which paces their moves. An interrupt
					// during the sleep stops the thread outright.
					sleep(1000);
				} catch (InterruptedException exc) {
					return;
				}
			}

			synchronized (game) {
				// Checked again after the sleep because setGame may have ended this round on the
				// UI thread in the meantime.
				if ( game.isRoundEnded() ) {
					return;	//a new round has started
				}

				player.takeTurn();

				if ( game.isRoundEnded() ) {
					return;
				}

				// pendingMove is a static that playCard writes on the UI thread. It is read here
				// only while holding the game's monitor.
				final Move move = Game.pendingMove;
				if ( move instanceof OpeningMove ) {
					game.setTrumpCalled(true);
				}
				else if ( move instanceof CardMove ) {
					game.setTrumpCalled(false);
					game.setAwaitingHuman(false);
				}
				else if ( move instanceof BidMove ) {
					game.setAwaitingHuman(true);	//the penalty is spent
				}

				// An emptied hand ends the round. The table top is stored as the second card
				// before endRound, and the activity's endRound is posted to the UI thread.
				if ( player.getHand().size() == 0 ) {
					game.setSecondCard(game.getDeck().peekLast());
					game.endRound();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.endRound();
						}
					});
				}
				else game.advancePlayer();
			}
		}
	}

}
