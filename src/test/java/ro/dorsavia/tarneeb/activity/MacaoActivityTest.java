/*
 * End-to-end Robolectric tests of the game screen. Each test launches MacaoActivity from the
 * launcher with seat 3, the human, opening, and waits with awaitTurn until a seat is due. It then
 * rearranges hands and the table top through MacaoTestBase, taps cards or buttons, and checks
 * views, game state and recorded statistics. The helpers read text, drawable resource ids and
 * child counts of views by id, and answer the newest dialog.
 */
package ro.dorsavia.tarneeb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ro.dorsavia.tarneeb.R;
import ro.dorsavia.tarneeb.helpers.GameStats;
import ro.dorsavia.tarneeb.model.CardButton;
import ro.dorsavia.tarneeb.model.CardView;
import ro.dorsavia.tarneeb.model.game.Card;
import ro.dorsavia.tarneeb.model.game.Game;
import ro.dorsavia.tarneeb.model.game.Seat;

public class MacaoActivityTest extends MacaoTestBase {

    private String text(final int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so drawables can be
     * compared as ids.
     */
    private int drawn(final int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Looks up a face drawable by the card_<suit>_<rank> naming. For example, rank 9 of suit 0
     * gives card_0_9, and getIdentifier returns 0 when no such drawable exists.
     */
    private int face(final int rank, final int suit) {
        return activity.getResources().getIdentifier("card_" + suit + "_" + rank, "drawable", activity.getPackageName());
    }

    /**
     * The table top is the deck's last card.
     */
    private void assertTop(final int rank, final int suit) {
        assertEquals(rank, game().getDeck().peekLast().getRank());
        assertEquals(suit, game().getDeck().peekLast().getSuit());
    }

    /**
     * Clicks a button on the newest alert dialog, then runs the UI work that the click posted.
     */
    private void answer(final int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    private int children(final int id) {
        return ((ViewGroup) activity.findViewById(id)).getChildCount();
    }

    @Test
    public void startDealsARoundAndShowsTheTable() throws Exception {
        launch(3);
        awaitTurn(3);

        // Launching with first player 3 makes the human seat open the round.
        assertEquals(3, game().getCurrentPlayerIndex());
        final LinearLayout human = (LinearLayout) activity.findViewById(R.id.humanLayout);
        // Five cards are dealt to each seat. The computer labels carry the prefixes W, N and E for
        // seats 0, 1 and 2.
        assertEquals(5, human.getChildCount());
        final CardButton first = (CardButton) human.getChildAt(0);
        assertEquals(first.getCard().toString(), first.getText().toString());
        assertEquals("W:5", text(R.id.numberOfCardsAI1));
        assertEquals("N:5", text(R.id.numberOfCardsAI2));
        assertEquals("E:5", text(R.id.numberOfCardsAI3));
        assertEquals(5, children(R.id.androidOneLayout));
        assertEquals(5, children(R.id.androidTwoLayout));
        assertEquals(5, children(R.id.androidThreeLayout));
        assertNotNull(((CardView) activity.findViewById(R.id.tableCards)).getDrawable());
        assertNotNull(activity.findViewById(R.id.mainLayout).getBackground());

        // The ad holder starts empty and gets its view only after the main looper has advanced one
        // second.
        assertEquals(0, children(R.id.adHolder));
        idle(1000);
        assertEquals("Advertisement", ((TextView) ((ViewGroup) activity.findViewById(R.id.adHolder)).getChildAt(0)).getText().toString());
    }

    @Test
    public void computerSeatsTakeTheirTurnsUntilTheHuman() throws Exception {
        launch(3);
        awaitTurn(3);
        // Seat 0 is given two cards and the table a fixed top before the human taps the deck.
        hand(0, new int[] {9, 1});
        top(5, 0);
        final int humanCards = seat(3).getHand().size();

        // Tapping the deck draws one card for the human and passes the turn, after which seats 0,
        // 1 and 2 move while their overlays and counters are checked.
        activity.findViewById(R.id.buttonDeck).performClick();
        assertEquals(humanCards + 1, seat(3).getHand().size());

        awaitTurn(0);
        assertEquals(R.drawable.player_macao, drawn(R.id.westOverlay));
        awaitTurn(1);
        assertEquals(2, seat(0).getHand().size());
        assertEquals(R.drawable.player_turn, drawn(R.id.northOverlay));
        // Once the turn is back with the human, every counter and computer layout matches its hand
        // size, and the table image is the face of the top card.
        awaitTurn(3);
        assertEquals("W:" + seat(0).getHand().size(), text(R.id.numberOfCardsAI1));
        assertEquals("N:" + seat(1).getHand().size(), text(R.id.numberOfCardsAI2));
        assertEquals("E:" + seat(2).getHand().size(), text(R.id.numberOfCardsAI3));
        assertEquals(seat(1).getHand().size(), children(R.id.androidTwoLayout));
        assertEquals(seat(2).getHand().size(), children(R.id.androidThreeLayout));
        final Card top = game().getDeck().peekLast();
        assertEquals(face(top.getRank(), top.getSuit()), drawn(R.id.tableCards));
    }

    @Test
    public void aLegalCardIsPlayedAndAnIllegalOneStays() throws Exception {
        launch(3);
        awaitTurn(3);
        // Of the two cards only the second is accepted on this top. idle lets the UI thread finish
        // pending work for the rearranged hand before the taps.
        hand(3, new int[] {8, 1}, new int[] {9, 0});
        top(5, 0);
        idle(500);

        // The rejected tap leaves the hand, the table and the waiting flag unchanged.
        tap(0);
        assertEquals(2, seat(3).getHand().size());
        assertTop(5, 0);
        assertTrue(waiting());

        tap(1);
        assertEquals(1, seat(3).getHand().size());
        assertTop(9, 0);
        assertFalse(waiting());
    }

    @Test
    public void aSevenCallsTheSuitThatTheNextSeatFollows() throws Exception {
        launch(3);
        awaitTurn(3);
        // The human's seven is played with endFirstTrick already called, so a suit dialog opens.
        hand(0, new int[] {4, 3}, new int[] {9, 0});
        hand(3, new int[] {7, 1}, new int[] {10, 2});
        top(5, 0);
        game().endFirstTrick();
        idle(500);

        tap(0);
        // Choosing item 3 shows the clubs indicator, and seat 0 is left holding only its rank-9
        // card.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        awaitTurn(0);
        assertEquals(R.drawable.clubs, drawn(R.id.currentSuit));

        awaitTurn(1);
        assertEquals(1, seat(0).getHand().size());
        assertEquals(9, seat(0).getHand().cardAt(0).getRank());
    }

    @Test
    public void theDeckDrawsThePenaltyOfATwoOrThreeOnce() throws Exception {
        launch(3);
        awaitTurn(3);
        // With this top and a pick count of 2, the penalty label reads +5.
        top(3, 1);
        game().setPickCount(2);
        idle(500);
        assertEquals("+5", text(R.id.currentPenalties));
        final int cards = seat(3).getHand().size();

        // One deck tap draws all five penalty cards at once and clears the pick count. The label
        // is empty again by seat 0's turn.
        activity.findViewById(R.id.buttonDeck).performClick();
        assertEquals(cards + 5, seat(3).getHand().size());
        assertEquals(0, game().getPickCount());

        awaitTurn(0);
        assertEquals("", text(R.id.currentPenalties));
    }

    @Test
    public void aJackIsAnsweredByAJackAndASeatWithoutOneLosesItsTurn() throws Exception {
        launch(3);
        awaitTurn(3);
        // Every hand is fixed. The human plays its rank-11 card and seat 0 answers with its own,
        // which stays on top.
        hand(0, new int[] {11, 2}, new int[] {4, 3});
        hand(1, new int[] {5, 3}, new int[] {6, 0});
        hand(2, new int[] {4, 1}, new int[] {6, 3});
        hand(3, new int[] {11, 1}, new int[] {9, 0});
        top(5, 1);
        idle(500);

        tap(0);
        awaitTurn(1);
        assertTop(11, 2);
        // Seat 1 still holds both of its cards while the top stays the same, and the trump flag is
        // set.
        awaitTurn(2);
        assertTop(11, 2);
        assertEquals(2, seat(1).getHand().size());
        assertTrue(game().isTrumpCalled());
    }

    @Test
    public void aGameOverAtTwoHundredFiftyIsRecordedAndOkStartsANewGame() throws Exception {
        launch(3);
        awaitTurn(3);
        // Seat 0 starts at 245, and the human holds only a seven, so ending the round with it
        // finishes the game.
        Seat.ANDROID_ONE.setScore(245);
        hand(3, new int[] {7, 0});
        top(5, 0);
        game().endFirstTrick();
        idle(500);

        tap(0);
        // Choosing suit item 1 completes the play. The end dialog is the win dialog, and one win
        // and one special achievement are recorded.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        awaitTurn(0);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.winDialogQuestion), shadowOf(dialog).getTitle());
        assertEquals(1, GameStats.getInstance().getGamesWon());
        assertEquals(1, GameStats.getInstance().getSpecialAchievements());

        final Game ended = game();
        // OK builds a new Game with the seat scores reset and five cards dealt to the human.
        dialog.findViewById(R.id.okButton).performClick();
        assertNotSame(ended, game());
        assertEquals(0, Seat.ANDROID_ONE.getScore());
        assertEquals(5, seat(3).getHand().size());
    }

    @Test
    public void newGameMidRoundAsksFirst() throws Exception {
        launch(3);
        awaitTurn(3);
        final Game first = game();

        // No keeps the same game.
        shadowOf(activity).clickMenuItem(2);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertSame(first, game());

        Seat.HUMAN.setScore(30);
        Seat.HUMAN.getRoundScores().add(30);
        // With a score recorded, Yes ends the old round, starts a new game and counts the
        // abandoned game as played but not won. It also clears the seat's score and round list.
        shadowOf(activity).clickMenuItem(2);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, game());
        assertTrue(first.isRoundEnded());
        assertEquals(1, GameStats.getInstance().getGamesPlayed());
        assertEquals(0, GameStats.getInstance().getGamesWon());
        assertEquals(0, Seat.HUMAN.getScore());
        assertTrue(Seat.HUMAN.getRoundScores().isEmpty());
    }

    @Test
    public void backMidRoundAsksFirstAndYesClearsTheScores() throws Exception {
        launch(3);
        awaitTurn(3);
        Seat.HUMAN.setScore(30);

        // Back alone does not finish the activity. The Yes answer clears the scores and finishes
        // it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Seat.HUMAN.getScore());
        assertTrue(activity.isFinishing());

        // once the screen is destroyed, the redraw no longer runs
        controller.pause().stop().destroy();
        final String west = text(R.id.numberOfCardsAI1);
        // The hand is changed under the game's monitor because the loop thread may still be
        // running. After a second of idle time the west label must keep its old text.
        synchronized (game()) {
            hand(0, new int[] {5, 0});
        }
        idle(1000);
        assertEquals(west, text(R.id.numberOfCardsAI1));
    }

    @Test
    public void theDeckAndTexturePreferencesNameTheDrawables() throws Exception {
        // Deck and texture names that match no asset leave the table without a background. They
        // also log a missing-file message starting with Classic_card_, which shows the preference
        // value becomes part of the file name.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("deck", "Classic").putString("texture", "Blue Cloth").commit();
        launch(3);
        awaitTurn(3);

        assertNull(activity.findViewById(R.id.mainLayout).getBackground());
        boolean classic = false;
        for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag("PokerBox")) {
            classic |= item.msg.startsWith("Could not found file: Classic_card_");
        }
        assertTrue(classic);
    }
}
