/*
 * Plays one full round from the launcher with the human opening. On each human turn it prints the
 * table and tries the cards in order until one is accepted, picking the first suit whenever a suit
 * dialog is showing. If none is accepted, it draws from the deck. When the round ends it checks
 * each score column, then checks that OK deals a new game opened by seat 0.
 */
package ro.dorsavia.tarneeb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ro.dorsavia.tarneeb.R;
import ro.dorsavia.tarneeb.helpers.GameStats;
import ro.dorsavia.tarneeb.model.game.Game;
import ro.dorsavia.tarneeb.model.game.Seat;

/** Starts the game from the launcher and plays a whole round, tapping as a player would. */
public class PlayRoundTest extends MacaoTestBase {

    @Test
    public void aRoundIsPlayedToTheScoresAndOkDealsTheNext() throws Exception {
        launch(3);
        // awaitTurn also returns when the round ends, and that is the loop's only exit.
        while (true) {
            awaitTurn(3);
            if (game().isRoundEnded()) {
                break;
            }
            System.out.println("Table " + game().getDeck().peekLast() + "  you " + cards(3) + "  W" + cards(0)
                    + " N" + cards(1) + " E" + cards(2));
            final int held = seat(3).getHand().size();
            // Stops as soon as a tap is accepted, because waiting turns false. A rejected card
            // stays, so the indexes remain valid.
            for (int i = 0; i < held && waiting(); i++) {
                tap(i);
                final AlertDialog suits = ShadowAlertDialog.getLatestAlertDialog();
                // The newest dialog may be left over from an earlier turn, so isShowing tells
                // whether this tap opened a suit choice.
                if (suits != null && suits.isShowing()) {
                    shadowOf(suits).clickOnItem(0);
                }
            }
            // No card was accepted, so drawing from the deck ends the turn.
            if (waiting()) {
                activity.findViewById(R.id.buttonDeck).performClick();
            }
        }

        final Dialog scores = ShadowDialog.getLatestDialog();
        final int[] views = {R.id.androidOne, R.id.androidTwo, R.id.androidThree, R.id.human};
        // Each column, taken in the order of Seat.values(), must end with an underline line
        // followed by that seat's total.
        for (int i = 0; i < 4; i++) {
            final String column = ((TextView) scores.findViewById(views[i])).getText().toString();
            System.out.println(column.replace('\n', ' '));
            assertTrue(column.endsWith("___\n" + Seat.values()[i].getScore()));
        }
        // The seat still current when the round ends is the one whose hand emptied.
        assertEquals(0, seat(game().getCurrentPlayerIndex()).getHand().size());

        final Game ended = game();
        scores.findViewById(R.id.okButton).performClick();
        assertNotSame(ended, game());
        // After OK, both GameStats and the new game open with seat 0, not the 3 this round began
        // with.
        assertEquals(0, GameStats.firstPlayer);
        assertEquals(0, game().getCurrentPlayerIndex());
        assertEquals(5, seat(3).getHand().size());
    }

    private String cards(final int seat) {
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < seat(seat).getHand().size(); i++) {
            text.append(' ').append(seat(seat).getHand().cardAt(i));
        }
        return text.toString();
    }
}
