package ro.dorsavia.tarneeb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import ro.dorsavia.tarneeb.R;
import ro.dorsavia.tarneeb.model.CardButton;
import ro.dorsavia.tarneeb.model.CardView;

public class MacaoActivityTest extends MacaoTestBase {

    private String text(final int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int drawn(final int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int face(final int rank, final int suit) {
        return activity.getResources().getIdentifier("card_" + suit + "_" + rank, "drawable", activity.getPackageName());
    }

    private int children(final int id) {
        return ((ViewGroup) activity.findViewById(id)).getChildCount();
    }

    @Test
    public void startDealsARoundAndShowsTheTable() throws Exception {
        launch(3);
        awaitTurn(3);

        assertEquals(3, game().getCurrentPlayerIndex());
        final LinearLayout human = (LinearLayout) activity.findViewById(R.id.humanLayout);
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

        assertEquals(0, children(R.id.adHolder));
        idle(1000);
        assertEquals("Advertisement", ((TextView) ((ViewGroup) activity.findViewById(R.id.adHolder)).getChildAt(0)).getText().toString());
    }

    @Test
    public void computerSeatsTakeTheirTurnsUntilTheHuman() throws Exception {
        launch(3);
        awaitTurn(3);
        hand(0, new int[] {9, 1});
        top(5, 0);
        final int humanCards = seat(3).getHand().size();

        activity.findViewById(R.id.buttonDeck).performClick();
        assertEquals(humanCards + 1, seat(3).getHand().size());

        awaitTurn(0);
        assertEquals(R.drawable.player_macao, drawn(R.id.westOverlay));
        awaitTurn(1);
        assertEquals(2, seat(0).getHand().size());
        assertEquals(R.drawable.player_turn, drawn(R.id.northOverlay));
        awaitTurn(3);
        assertEquals("W:" + seat(0).getHand().size(), text(R.id.numberOfCardsAI1));
        assertEquals("N:" + seat(1).getHand().size(), text(R.id.numberOfCardsAI2));
        assertEquals("E:" + seat(2).getHand().size(), text(R.id.numberOfCardsAI3));
        assertEquals(seat(1).getHand().size(), children(R.id.androidTwoLayout));
        assertEquals(seat(2).getHand().size(), children(R.id.androidThreeLayout));
        final ro.dorsavia.tarneeb.model.game.Card top = game().getDeck().peekLast();
        assertEquals(face(top.getRank(), top.getSuit()), drawn(R.id.tableCards));
    }
}
