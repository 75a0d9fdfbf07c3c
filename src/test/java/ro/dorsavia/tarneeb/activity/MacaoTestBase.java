/*
 * Shared base for the game-screen tests. Seat scores live on the Seat enum and outlast a test, so
 * they are cleared before each one. After each test the loop thread is stopped by ending the round
 * and waking it under the game's monitor. launch writes the opening seat to preferences and starts
 * the activity from the launcher intent. awaitTurn polls the game from the test thread while the
 * loop runs in the background, and take, hand and top move cards between the deck and the hands.
 */
package ro.dorsavia.tarneeb.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ro.dorsavia.tarneeb.model.game.Card;
import ro.dorsavia.tarneeb.model.game.Game;
import ro.dorsavia.tarneeb.model.game.HumanPlayer;
import ro.dorsavia.tarneeb.model.game.Player;
import ro.dorsavia.tarneeb.model.game.Rank;
import ro.dorsavia.tarneeb.model.game.Seat;

/** Launches MacaoActivity as the launcher does, waits for its loop thread and sets up tables. */
@RunWith(RobolectricTestRunner.class)
public abstract class MacaoTestBase {

    protected ActivityController<MacaoActivity> controller;
    protected MacaoActivity activity;

    @Before
    public void clearScores() {
        for (final Seat seat : Seat.values()) {
            seat.getRoundScores().clear();
            seat.setScore(0);
        }
    }

    @After
    public void stopLoop() throws InterruptedException {
        if (activity != null) {
            final Game game = game();
            // Ending and waking under the monitor lets a loop blocked on the human's turn return.
            // join then waits at most five seconds.
            synchronized (game) {
                game.endRound();
                game.notifyAll();
            }
            activity.viewController.getThread().join(5000);
        }
    }

    /**
     * A jack dealt face up makes a seat without one lose its turn at once, so such a deal is left
     * and the app launched again, for every test to start on the first seat's turn.
     */
    protected MacaoActivity launch(final int firstPlayer) throws InterruptedException {
        // Written before the activity is created, so that it is loaded as the opening seat.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("firstPlayerPref", firstPlayer).commit();
        final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        do {
            if (activity != null) {
                // A rejected deal has its loop stopped and its activity torn down before the next
                // launch.
                stopLoop();
                controller.pause().stop().destroy();
            }
            controller = Robolectric.buildActivity(MacaoActivity.class, launcher).setup();
            activity = controller.get();
        } while (game().getDeck().peekLast().getRank() == Rank.JACK);
        return activity;
    }

    protected Game game() {
        return activity.viewController.getGame();
    }

    protected boolean waiting() {
        // Read under the monitor because the loop thread changes this flag.
        synchronized (game()) {
            return ((HumanPlayer) seat(3)).getWaiting();
        }
    }

    protected void tap(final int card) {
        // Clicks the button at that position in the controller's card button list.
        activity.viewController.getCardButtons().get(card).performClick();
    }

    protected Player seat(final int index) {
        return game().getPlayers().get(index);
    }

    /**
     * Waits until the seat at index is to move (the human: waits for a tap) or the round has ended,
     * then runs what the UI thread has due.
     */
    protected void awaitTurn(final int index) throws InterruptedException {
        // Gives up after 30 seconds with a failing assertion.
        final long end = System.currentTimeMillis() + 30000;
        while (true) {
            // holding the game's monitor keeps the loop thread from moving while the UI redraws
            synchronized (game()) {
                // For the human seat, being current is not enough: it must also be marked waiting.
                // The end of the round satisfies every index.
                if (game().isRoundEnded()
                        || game().getCurrentPlayerIndex() == index && (index != 3 || waiting())) {
                    idle(500);
                    return;
                }
            }
            assertTrue("seat " + index + " never came to move", System.currentTimeMillis() < end);
            // Sleeps outside the monitor so the loop thread can take it in the meantime.
            Thread.sleep(10);
        }
    }

    protected void idle(final long millis) {
        // Advances the paused main looper by that much time and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Takes the card of that rank and suit from the deck or whichever hand holds it. */
    protected Card take(final int rank, final int suit) {
        // The deck is searched first, then each hand in seat order. The first match is removed and
        // returned.
        for (int i = 0; i < game().getDeck().size(); i++) {
            final Card card = game().getDeck().cardAt(i);
            if (card.getRank() == rank && card.getSuit() == suit) {
                game().getDeck().removeCard(card);
                return card;
            }
        }
        for (final Player player : game().getPlayers()) {
            for (int i = 0; i < player.getHand().size(); i++) {
                final Card card = player.getHand().cardAt(i);
                if (card.getRank() == rank && card.getSuit() == suit) {
                    player.getHand().removeCard(card);
                    return card;
                }
            }
        }
        // Fails when no card with that rank and suit is found in the deck or in any hand.
        throw new IllegalArgumentException(rank + "/" + suit);
    }

    /** Gives the seat exactly these cards, {rank, suit} each; its old hand goes back to the deck. */
    protected void hand(final int index, final int[]... cards) {
        final Player player = seat(index);
        // The old cards are appended to the end of the deck, which puts them over the table top.
        while (player.getHand().size() > 0) {
            final Card card = player.getHand().cardAt(0);
            player.getHand().removeCard(card);
            game().getDeck().addCard(card);
        }
        for (final int[] card : cards) {
            player.getHand().addCard(take(card[0], card[1]));
        }
    }

    /** Puts that card on top of the table; call it after hand(). */
    protected void top(final int rank, final int suit) {
        // take may first pull the card out of the deck, so it always ends up last, where peekLast
        // reads the top.
        game().getDeck().addCard(take(rank, suit));
    }
}
