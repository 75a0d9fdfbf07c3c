/*
 * Holds the current Game and its loop thread for the activity, and is the UI-thread side of the
 * hand-off with GameLoopThread. A human tap is checked against the human's own legal moves, then
 * applied to hand and table and stored in Game.pendingMove, and the waiting loop is woken with
 * notifyAll on the game. Replacing the game ends the old round first, so the old thread exits. The
 * table views and card buttons are kept in lists exposed through getters.
 */
package ro.dorsavia.tarneeb.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.LinkedList;

import ro.dorsavia.tarneeb.R;
import ro.dorsavia.tarneeb.activity.MacaoActivity;
import ro.dorsavia.tarneeb.helpers.GameStats;
import ro.dorsavia.tarneeb.model.CardButton;
import ro.dorsavia.tarneeb.model.CardView;
import ro.dorsavia.tarneeb.model.game.Card;
import ro.dorsavia.tarneeb.model.game.Game;
import ro.dorsavia.tarneeb.model.game.HumanPlayer;
import ro.dorsavia.tarneeb.model.game.Player;
import ro.dorsavia.tarneeb.model.move.CardMove;
import ro.dorsavia.tarneeb.model.move.Move;
import ro.dorsavia.tarneeb.model.move.SuitChoiceMove;

/**
 * Joins the activity's views to the current Game and its loop thread, and carries the human's
 * card plays to the game.
 */
public final class MacaoViewController {

	private final MacaoActivity activity;
	private Game game;
	private GameLoopThread thread;
	private int turnCount;

	private final LinkedList<CardView> tableViews = new LinkedList<CardView>();
	private final LinkedList<CardButton> cardButtons = new LinkedList<CardButton>();

	public MacaoViewController(final MacaoActivity activity) {
		this.activity = activity;
	}

	public final Game getGame() {
		return game;
	}

	/**
	 * The previous game's round is ended and its waiting loop woken, so that its thread stops. The
	 * new round opens at seat GameStats.firstPlayer.
	 */
	public final void setGame(final Game game) {
		// Null only on the first call. Ending and waking under the old game's monitor lets any
		// thread waiting on that game see isRoundEnded and return.
		if ( this.game != null ) {
			synchronized (this.game) {
				this.game.endRound();
				this.game.notifyAll();
			}
		}
		this.game = game;
		// Read from the static GameStats.firstPlayer, which stays 0 unless loadFirstPlayer or
		// loadPreferences has run.
		game.setCurrentPlayerIndex(GameStats.firstPlayer);
		activity.clearOverlays();
	}

	public final GameLoopThread getThread() {
		return thread;
	}

	public final void setThread(final GameLoopThread thread) {
		this.thread = thread;
	}

	public final void resetTurnCount() {
		turnCount = 0;
	}

	public final LinkedList<CardView> getTableViews() {
		return tableViews;
	}

	public final LinkedList<CardButton> getCardButtons() {
		return cardButtons;
	}

	/**
	 * The deck's last card is the top of the table, and every table view is set to that same card.
	 */
	public final void refreshCenterCard() {
		for ( CardView view : tableViews ) {
			view.setCard(game.getDeck().peekLast());
		}
	}

	public final void refreshState() {
		activity.clearHandViews();
		activity.renderAiCards();

		// Exactly one card left shows the macao overlay. For example, a hand of 1 gets
		// showMacaoOverlay, while 2 or more, or 0, get showTurnOverlay.
		if ( game.getCurrentPlayer().getHand().size() == 1 ) {
			activity.showMacaoOverlay();
		}
		else activity.showTurnOverlay();
	}

	/**
	 * Runs on the UI thread with the game's monitor held. Only a move that the human's own move
	 * generator lists is played; a seven first asks for the suit to follow.
	 */
	public final void playCard(final Card card) {
		// Captured in a local so that the later dialog callback still plays into this game even if
		// setGame has since replaced the field.
		final Game game = this.game;
		final Player human = game.getCurrentPlayer();

		// Taps are ignored unless the current seat is the human and it is marked waiting, for
		// example while a computer seat is moving.
		if ( !human.isHuman() || !((HumanPlayer) human).getWaiting() ) {
			return;
		}

		final LinkedList<Move> moves = human.getStrategy().buildMoves();

		// The lookup relies on the moves' equals. The suit 0 here only serves the lookup, and the
		// suit actually played comes from the dialog item.
		if ( moves.contains(new SuitChoiceMove(card, 0)) ) {
			new AlertDialog.Builder(activity).setTitle(R.string.chooseSuit).setCancelable(false)
					.setItems(R.array.suits, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							// The dialog click arrives later on the UI thread without the monitor
							// held, so the monitor is taken here before the game is changed.
							synchronized (game) {
								// For example, choosing item 3 with cards left sets the lead suit
								// to 3. Playing the seven as the last card sets it to -1.
								play(game, human, new SuitChoiceMove(card, which));
								// as Player.takeTurn does for a suit choice
								game.setLeadSuit(human.getHand().size() == 0 ? -1 : which);
							}
						}
					}).show();
		}
		else if ( moves.contains(new CardMove(card)) ) {
			play(game, human, new CardMove(card));
		}
	}

	private void play(final Game game, final Player human, final CardMove move) {
		// Hand and table change before pendingMove is published, so when the loop thread wakes it
		// finds the card already on the table.
		human.getHand().removeCard(move.getCard());
		game.getDeck().addCard(move.getCard());

		Game.pendingMove = move;
		((HumanPlayer) human).setWaiting(false);
		// notifyAll needs the game's monitor, or it throws IllegalMonitorStateException. Both call
		// paths hold it.
		game.notifyAll();
	}

}
