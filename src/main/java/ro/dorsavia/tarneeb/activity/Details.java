/*
 * Shows the recorded game statistics as one formatted string and puts each of three buttons behind
 * its own yes/no dialog. The text is built once in onCreate from the GameStats singleton and kept
 * in a field, so the share action later sends exactly what is on screen. Each yes listener is
 * given this activity. shareOnFacebook and inviteFriends are public and both end in sendText,
 * which offers plain text through the system chooser.
 */
package ro.dorsavia.tarneeb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import ro.dorsavia.tarneeb.R;
import ro.dorsavia.tarneeb.helpers.GameStats;

/**
 * The recorded statistics, and the share, invite and rate actions, each behind a confirm dialog.
 */
public class Details extends Activity {

    /**
     * Set once in onCreate and read again by shareOnFacebook, so the shared text always equals the
     * displayed text.
     */
    private String statistics;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);

        final GameStats stats = GameStats.getInstance();
        // The five counters go in this fixed order (played, won, best score, rounds, special
        // achievements), which the statistics format string has to match.
        statistics = getString(R.string.statistics, stats.getGamesPlayed(), stats.getGamesWon(), stats.getBestScore(),
                stats.getRounds(), stats.getSpecialAchievements());
        ((TextView) findViewById(R.id.statistics)).setText(statistics);

        setConfirm(R.id.shareButton, R.string.shareQuestion, new DetailsDialogListeners.Share(this), new DetailsDialogListeners.ShareDeclined());
        setConfirm(R.id.inviteButton, R.string.inviteQuestion, new DetailsDialogListeners.Invite(this), new DetailsDialogListeners.InviteDeclined());
        // The Rate listener gets an editor on the default preferences, the same store that
        // GameStats reads and writes.
        setConfirm(R.id.rateButton, R.string.rateQuestion,
                new DetailsDialogListeners.Rate(PreferenceManager.getDefaultSharedPreferences(this).edit(), this),
                new DetailsDialogListeners.RateDeclined());
    }

    /**
     * A new dialog is built on every tap, but the same yes and no listener objects are reused for
     * every tap on that button.
     */
    private void setConfirm(final int buttonId, final int question, final DialogInterface.OnClickListener yes,
            final DialogInterface.OnClickListener no) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                new AlertDialog.Builder(Details.this).setMessage(question)
                        .setPositiveButton(R.string.dialogYes, yes)
                        .setNegativeButton(R.string.dialogNo, no).show();
            }
        });
    }

    public final void shareOnFacebook() {
        sendText(statistics);
    }

    public final void inviteFriends() {
        // The market link is built from the running package name, so it always points at this
        // app's own listing.
        sendText(getString(R.string.inviteText, "market://details?id=" + getPackageName()));
    }

    private void sendText(final String text) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the user pick the receiving app each time instead of going straight to
        // a default handler.
        startActivity(Intent.createChooser(intent, null));
    }
}
