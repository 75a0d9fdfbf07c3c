/*
 * Robolectric tests for the Details screen, reached through the game screen's menu. openInfo
 * records one won game, starts a new game from the menu so that a second game is counted as
 * played, then builds Details from the intent the menu started. The tests check the formatted
 * statistics and the three confirmed actions, where No starts nothing and Yes starts one intent.
 * They also check that pausing the game screen submits the best score.
 */
package ro.dorsavia.tarneeb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.swarmconnect.SwarmLeaderboard;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ro.dorsavia.tarneeb.R;
import ro.dorsavia.tarneeb.helpers.GameStats;

public class DetailsTest extends MacaoTestBase {

    private Details openInfo() throws Exception {
        launch(3);
        awaitTurn(3);
        // The human's score equals the winning score, so this counts a win with best score 40 and
        // three rounds.
        GameStats.getInstance().recordRound(40, 40, new LinkedList<Integer>(Arrays.asList(10, 20, 10)));
        shadowOf(activity).clickMenuItem(2);
        // Confirming New game counts the abandoned game as played, which makes two played in
        // total.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Menu item 3 starts Details. The test takes that intent and builds the activity from it
        // directly.
        shadowOf(activity).clickMenuItem(3);
        final Intent info = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(Details.class, info).setup().get();
    }

    @Test
    public void infoShowsTheRecordedStatistics() throws Exception {
        final Details details = openInfo();
        // Expected: 2 played, 1 won, best 40, 3 rounds and 0 special achievements.
        assertEquals(details.getString(R.string.statistics, 2, 1, 40, 3, 0),
                ((TextView) details.findViewById(R.id.statistics)).getText().toString());
    }

    @Test
    public void eachActionAsksFirstAndYesSendsItsIntent() throws Exception {
        final Details details = openInfo();
        final int[] buttons = {R.id.shareButton, R.id.inviteButton, R.id.rateButton};
        final Intent[] sent = new Intent[3];
        // Each button is clicked twice. No must start no activity, and Yes must start exactly one,
        // which is kept in sent.
        for (int i = 0; i < 3; i++) {
            details.findViewById(buttons[i]).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(0);
            assertNull(shadowOf(details).getNextStartedActivity());
            details.findViewById(buttons[i]).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            sent[i] = shadowOf(details).getNextStartedActivity();
        }

        // Share and invite go through a chooser, so the real send intent is the chooser's
        // EXTRA_INTENT.
        final Intent share = sent[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(((TextView) details.findViewById(R.id.statistics)).getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
        final Intent invite = sent[1].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=ro.dorsavia.tarneeb"));
        // Rate starts a view intent directly rather than a chooser, and it leaves supportLevel at
        // 1 in the default preferences.
        assertEquals(Intent.ACTION_VIEW, sent[2].getAction());
        assertEquals("market://details?id=ro.dorsavia.tarneeb", sent[2].getDataString());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(details).getInt("supportLevel", 0));
    }

    @Test
    public void pauseSubmitsTheBestScore() throws Exception {
        launch(3);
        awaitTurn(3);
        GameStats.getInstance().recordRound(40, 40, new LinkedList<Integer>());
        // Cleared so that only what pause submits is compared. The single value is the best score
        // of 40, as a float.
        SwarmLeaderboard.submitted.clear();
        controller.pause();
        assertEquals(Arrays.asList(40f), new LinkedList<Float>(SwarmLeaderboard.submitted.values()));
    }
}
