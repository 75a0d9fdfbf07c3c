/*
 * Runs a card-game screen where the human plays against three computer seats. Each round builds a
 * new Game, deals it and starts a GameLoopThread on it. A Handler loop redraws the hand, centre
 * card, lead suit, pending penalty and card counts every half second. The card buttons and the
 * deck button act for the human: they set Game.pendingMove or call playCard while holding the Game
 * monitor. endRound shows score columns for each seat, and once any seat reaches 250 it records
 * the game. Scores live on the shared Seat values, so they carry across rounds until a game ends
 * or is abandoned.
 */
package ro.dorsavia.tarneeb.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmActivity;
import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import ro.dorsavia.tarneeb.R;
import ro.dorsavia.tarneeb.controller.GameLoopThread;
import ro.dorsavia.tarneeb.controller.MacaoViewController;
import ro.dorsavia.tarneeb.helpers.AdManager;
import ro.dorsavia.tarneeb.helpers.GameStats;
import ro.dorsavia.tarneeb.model.CardButton;
import ro.dorsavia.tarneeb.model.CardView;
import ro.dorsavia.tarneeb.model.game.Card;
import ro.dorsavia.tarneeb.model.game.Game;
import ro.dorsavia.tarneeb.model.game.HumanPlayer;
import ro.dorsavia.tarneeb.model.game.Player;
import ro.dorsavia.tarneeb.model.game.Rank;
import ro.dorsavia.tarneeb.model.game.Seat;
import ro.dorsavia.tarneeb.model.move.BidMove;

/**
 * The suppression covers the toLowerCase() call without a Locale in onCreate.
 */
@SuppressLint("DefaultLocale")
public class MacaoActivity extends SwarmActivity {

    /**
     * Every callback has an empty body, so login events change nothing on this screen.
     */
    private SwarmLoginListener loginListener = new SwarmLoginListener() {
        @Override
        public void loginStarted() {
        }

        @Override
        public void userLoggedIn(SwarmActiveUser user) {
        }

        @Override
        public void loginCanceled() {
        }

        @Override
        public void userLoggedOut() {
        }
    };
    /**
     * Holds the current Game, its loop thread, the table CardView and the human's CardButtons;
     * startRound replaces the Game and thread on each call.
     */
    MacaoViewController viewController;
    int roundTurn;
    /**
     * Lowest scores of finished games, appended in endRound and kept for the life of this
     * activity.
     */
    LinkedList<Integer> winningScores = new LinkedList<Integer>();
    Handler handler;

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The suit icon shows only while the top card of the deck is a SEVEN and the first trick is
     * over; every other case clears the image with resource 0. Lead suit 3 shows clubs, 0 hearts,
     * 2 diamonds and 1 spades. Any other value leaves the previous icon in place.
     */
    public final void updateCurrentSuit() {
        final ImageView ivCurrentSuit = (ImageView) findViewById(R.id.currentSuit);
        if ((viewController.getGame().getDeck().peekLast().getRank() == Rank.SEVEN && viewController.getGame().isFirstTrick())
                || viewController.getGame().getDeck().peekLast().getRank() != Rank.SEVEN) {
            ivCurrentSuit.setImageResource(0);
        } else {
            if (viewController.getGame().getLeadSuit() == 3) {
                ivCurrentSuit.setImageResource(R.drawable.clubs);
            }
            if (viewController.getGame().getLeadSuit() == 0) {
                ivCurrentSuit.setImageResource(R.drawable.hearts);
            }
            if (viewController.getGame().getLeadSuit() == 2) {
                ivCurrentSuit.setImageResource(R.drawable.diamonds);
            }
            if (viewController.getGame().getLeadSuit() == 1) {
                ivCurrentSuit.setImageResource(R.drawable.spades);
            }
        }
    }

    /**
     * While the top card is a TWO or THREE and the game is not awaiting the human, the label shows
     * +N on a grey background. N is the pick count plus the top card's rank value, the same count
     * the deck button then draws. In every other case the label is blanked.
     */
    public final void updatePenaltyView() {
        final TextView currentPenalties = (TextView) findViewById(R.id.currentPenalties);
        if (viewController.getGame().getDeck().peekLast().getRank() == Rank.TWO || viewController.getGame().getDeck().peekLast().getRank() == Rank.THREE) {
            if (!viewController.getGame().isAwaitingHuman()) {
                final int drawCount = viewController.getGame().getPickCount() + viewController.getGame().getDeck().peekLast().getRank();
                currentPenalties.setBackgroundColor(0x99CCCCCC);
                currentPenalties.setText("+" + drawCount);
            } else {
                currentPenalties.setBackgroundColor(0);
                currentPenalties.setText("");
            }
        } else {
            currentPenalties.setBackgroundColor(0);
            currentPenalties.setText("");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        // Loaded first because the texture lookup below reads its name from GameStats.
        GameStats.getInstance().loadPreferences(getApplicationContext());

        // The loop reposts itself, so the hand, centre card, suit, penalty and counts are redrawn
        // every 500 ms until onDestroy. The first run comes after onCreate returns, so
        // viewController is already set.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                renderHumanCards();
                viewController.refreshCenterCard();
                viewController.refreshState();
                updateCurrentSuit();
                updatePenaltyView();
                updateCardCounts();

                // this will make the runnable run again after .5 seconds
                handler.postDelayed(this, 500);
            }
        }, 500);

        // Deferred by 1.5 s, so the banner is placed after the first redraw tick at 500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.showBanner((ViewGroup) findViewById(R.id.adHolder), MacaoActivity.this);
            }
        }, 1500);

        try {
            final TableLayout wrapper = (TableLayout) findViewById(R.id.mainLayout);
            // Texture names become drawable names: spaces turn into underscores and letters are
            // lowercased, so a texture "Green Felt" looks up green_felt. Any exception is printed
            // and creation continues.
            wrapper.setBackgroundResource(getResources().getIdentifier(GameStats.getInstance().getTexture()
                    .replace(" ", "_").toLowerCase(), "drawable", getPackageName()));
        } catch (final Exception e) {
            e.printStackTrace();
        }

        viewController = new MacaoViewController(this);

        final CardView v = (CardView) findViewById(R.id.tableCards);
        // The centre-card view is registered with the controller before the first round is
        // started.
        viewController.getTableViews().add(v);

        roundTurn = 0;

        startRound();

        final Button deckButton = (Button) findViewById(R.id.buttonDeck);
        deckButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Taps count only on the human's turn while their player is waiting. The flag is
                // cleared first, so repeated taps do nothing until the game sets it again.
                if (viewController.getGame().getCurrentPlayer().isHuman()) {
                    if (((HumanPlayer) viewController.getGame().getCurrentPlayer()).getWaiting()) {
                        ((HumanPlayer) viewController.getGame().getCurrentPlayer()).setWaiting(false);

                        // With a TWO or THREE on top, how many cards are drawn depends on whether
                        // the game is awaiting the human.
                        if (viewController.getGame().getDeck().peekLast().getRank() == Rank.TWO || viewController.getGame().getDeck().peekLast().getRank() == Rank.THREE) {
                            if (viewController.getGame().isAwaitingHuman()) {

                                // In the awaiting case the tap draws a single card from the front
                                // of the deck and records BidMove(1).
                                viewController.getGame().getCurrentPlayer().getHand().addCard(viewController.getGame().getDeck().drawFirst());
                                Game.pendingMove = new BidMove(1);
                                viewController.getGame().endFirstTrick();
                                // notifyAll must be called while holding the Game monitor, or it
                                // throws IllegalMonitorStateException. The move and the end of the
                                // first trick are set before it, so a thread woken on that monitor
                                // sees both.
                                synchronized (viewController.getGame()) {
                                    viewController.getGame().notifyAll();
                                }

                            } else {
                                // Takes the whole penalty, the pick count plus the top card's rank
                                // value, from the front of the deck, one card per pass.
                                for (int i = 0; i < viewController.getGame().getPickCount() + viewController.getGame().getDeck().peekLast().getRank(); i++) {
                                    viewController.getGame().getCurrentPlayer().getHand().addCard(viewController.getGame().getDeck().drawFirst());
                                }

                                // The move carries the pick count read before the next line resets
                                // it to 0; swapping the two lines would record 0.
                                Game.pendingMove = new BidMove(viewController.getGame().getPickCount());
                                viewController.getGame().setPickCount(0);

                                viewController.getGame().endFirstTrick();
                                synchronized (viewController.getGame()) {
                                    viewController.getGame().notifyAll();
                                }
                            }
                        } else {
                            // For any other top card the human draws exactly one card, and
                            // BidMove(1) is recorded.
                            viewController.getGame().getCurrentPlayer().getHand().addCard(viewController.getGame().getDeck().drawFirst());
                            Game.pendingMove = new BidMove(1);
                            viewController.getGame().endFirstTrick();
                            synchronized (viewController.getGame()) {
                                viewController.getGame().notifyAll();
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Builds a fresh Game and GameLoopThread on every call. Seat scores live on the Seat values
     * and are not reset here, so they carry over from round to round.
     */
    public final void startRound() {
        final Game game = new Game();
        viewController.setGame(game);
        viewController.resetTurnCount();
        viewController.setThread(new GameLoopThread(viewController.getGame(), this));

        // Dealing and sorting finish before the thread starts, so the loop never sees a half-dealt
        // or unsorted hand.
        viewController.getGame().getDealer().deal();
        // The first card is whatever lies at the end of the deck right after dealing.
        viewController.getGame().setFirstCard(viewController.getGame().getDeck().peekLast());

        for (final Player player : viewController.getGame().getPlayers()) {
            player.getHand().sort();
        }

        viewController.getThread().start();
    }

    /**
     * A non-empty hand for the current player means a round is in progress, so abandoning it needs
     * confirmation. With an empty hand a new round starts at once.
     */
    private void onNewGameRequested() {
        if (viewController.getGame().getCurrentPlayer().getHand().size() > 0) {
            showQuitDialog(1);
        } else {
            startRound();
        }
    }

    /**
     * quitReason 1 starts a new game and any other value leaves the screen. Confirming records
     * the round with 250, the same value endRound uses as the game-over score.
     */
    private void showQuitDialog(final int quitReason) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.looseDialogTitle)).setMessage(getString(R.string.looseDialogDescription))
                .setPositiveButton(getString(R.string.dialogYes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        // An abandoned game is recorded against 250. Every seat's history and
                        // score are cleared only after they are passed to recordRound, so the
                        // record still sees them.
                        GameStats.getInstance().recordRound(250, Seat.HUMAN.getScore(), Seat.HUMAN.getRoundScores());
                        for (final Player player : viewController.getGame().getPlayers()) {
                            player.getSeat().getRoundScores().clear();
                            player.getSeat().setScore(0);
                        }
                        if (quitReason == 1) {
                            // new game
                            startRound();
                        } else {
                            // quit
                            clearHandViews();

                            // Calls the superclass handler directly. This class's onBackPressed
                            // would show this dialog again while the hand is non-empty.
                            MacaoActivity.super.onBackPressed();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.dialogNo), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        /* User clicked Cancel */
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Uses the same in-progress test as onNewGameRequested; quitReason 2 makes a confirmed
        // dialog leave the screen.
        if (viewController.getGame().getCurrentPlayer().getHand().size() > 0) {
            showQuitDialog(2);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Empties only the three computer rows; the human row is rebuilt by renderHumanCards on every
     * redraw.
     */
    public final void clearHandViews() {
        final LinearLayout oneLayout = (LinearLayout) findViewById(R.id.androidOneLayout);
        final LinearLayout twoLayout = (LinearLayout) findViewById(R.id.androidTwoLayout);
        final LinearLayout threeLayout = (LinearLayout) findViewById(R.id.androidThreeLayout);
        oneLayout.removeAllViews();
        twoLayout.removeAllViews();
        threeLayout.removeAllViews();
    }

    public final void renderAiCards() {
        final LinearLayout oneLayout = (LinearLayout) findViewById(R.id.androidOneLayout);
        final LinearLayout twoLayout = (LinearLayout) findViewById(R.id.androidTwoLayout);
        final LinearLayout threeLayout = (LinearLayout) findViewById(R.id.androidThreeLayout);

        // One fixed 50 by 75 pixel LayoutParams object is shared by every computer card.
        final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(50, 75);
        rowParams.rightMargin = 0;

        for (final Player player : viewController.getGame().getPlayers()) {
            // The human's seat is skipped. Each computer card goes to its seat's row: ANDROID_ONE
            // to the first, ANDROID_TWO to the second, ANDROID_THREE to the third.
            if (!player.isHuman()) {
                for (int i = 0; i < player.getHand().size(); i++) {
                    final CardView card = new CardView(this, null);
                    card.setCard(player.getHand().cardAt(i));

                    if (player.getSeat() == Seat.ANDROID_ONE) {
                        oneLayout.addView(card);
                        card.setLayoutParams(rowParams);
                    } else if (player.getSeat() == Seat.ANDROID_TWO) {
                        twoLayout.addView(card);
                        card.setLayoutParams(rowParams);
                    } else if (player.getSeat() == Seat.ANDROID_THREE) {
                        threeLayout.addView(card);
                        card.setLayoutParams(rowParams);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the human's hand from scratch on every call, and the redraw loop calls it every 500
     * ms. Each call sizes the row to the screen, creates one CardButton per card and registers the
     * buttons with the controller.
     */
    public final void renderHumanCards() {

        for (final Player player : viewController.getGame().getPlayers()) {
            if (player.getSeat() == Seat.HUMAN) {

                final LinearLayout humanLayout = (LinearLayout) findViewById(R.id.humanLayout);
                final DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenHeight = metrics.heightPixels;

                // The row is as wide as the screen and a third of its height; each card takes the
                // full row height and is two-thirds as wide.
                final TableLayout.LayoutParams params = new TableLayout.LayoutParams(metrics.widthPixels, screenHeight / 3);
                params.gravity = Gravity.CENTER;
                humanLayout.setLayoutParams(params);

                final int cardHeight = humanLayout.getLayoutParams().height;
                final int cardWidth = humanLayout.getLayoutParams().height * 2 / 3;

                final int layoutWidth = cardWidth * player.getHand().size();

                final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
                // On a 1080x1920 screen cards are 640 high and 426 wide. Seven cards need 2982, so
                // the remainder is -1902 and the margin is -1902/7 = -271, which makes the cards
                // overlap. Two cards leave 228, giving 114 per card, which the cap below cuts to
                // 30.
                final int remainder = metrics.widthPixels - layoutWidth;

                try {
                    // An empty hand divides by zero. The ArithmeticException is swallowed, so the
                    // margin keeps its default and the loop below adds no cards.
                    final int marginRight = remainder / player.getHand().size();
                    // Spare space is never more than 30 pixels between cards.
                    rowParams.rightMargin = marginRight > 30 ? 30 : marginRight;
                } catch (final ArithmeticException e) {
                }

                humanLayout.removeAllViews();
                // The button list is cleared together with the views, so the controller's list
                // matches the cards on screen.
                viewController.getCardButtons().clear();

                for (int i = 0; i < player.getHand().size(); i++) {

                    final CardButton card = new CardButton(this, null);
                    card.setCard(player.getHand().cardAt(i));
                    humanLayout.addView(card);
                    card.setLayoutParams(rowParams);

                    viewController.getCardButtons().add(card);
                    card.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View view) {
                            Log.e("OnClick", "Ok");
                            // Holding the Game monitor keeps the check and playCard from
                            // interleaving with other code synchronized on the same Game.
                            synchronized (viewController.getGame()) {
                                final Card thisCard = ((CardButton) view).getCard();
                                // Without a TWO or THREE on top, or while the game is awaiting the
                                // human, any card is passed on to playCard. Otherwise a penalty is
                                // pending and only some cards answer it.
                                if ((viewController.getGame().getDeck().peekLast().getRank() != Rank.TWO && viewController.getGame().getDeck().peekLast().getRank() != Rank.THREE)
                                        || viewController.getGame().isAwaitingHuman()) {
                                    viewController.playCard(thisCard);
                                } else {
                                    // With a TWO of hearts on top, any other TWO is accepted, and
                                    // so is a THREE of hearts; a king of hearts is refused.
                                    if (thisCard.getRank() == viewController.getGame().getDeck().peekLast().getRank()
                                            || ((thisCard.getRank() == Rank.TWO || thisCard.getRank() == Rank.THREE) && thisCard.getSuit() == viewController.getGame()
                                            .getDeck().peekLast().getSuit())) {
                                        viewController.playCard(thisCard);
                                    } else {
                                        // A refused card is not played; redrawing the hand
                                        // restores its buttons.
                                        renderHumanCards();
                                    }
                                }
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Labels the three computer seats W, N and E; the human seat matches no case, so nothing is
     * written for it.
     */
    public final void updateCardCounts() {
        final TextView westCards = (TextView) findViewById(R.id.numberOfCardsAI1);
        final TextView northCards = (TextView) findViewById(R.id.numberOfCardsAI2);
        final TextView eastCards = (TextView) findViewById(R.id.numberOfCardsAI3);

        int size;
        for (final Player player : viewController.getGame().getPlayers()) {
            size = player.getHand().size();
            switch (player.getSeat()) {
                case ANDROID_ONE:
                    westCards.setText("W:" + size);
                    break;
                case ANDROID_TWO:
                    northCards.setText("N:" + size);
                    break;
                case ANDROID_THREE:
                    eastCards.setText("E:" + size);
                    break;
            }
        }
    }

    /**
     * Sets the starting seat for the next round, scores the round and fills one score column per
     * seat. It then shows a dialog that ends the game once a seat has 250 or more, or otherwise
     * offers the next round.
     */
    public final void endRound() {

        // Rotates the starting seat through 0 to 3, with 3 wrapping to 0. The result is saved to
        // preferences and reloaded into GameStats.
        int nextFirstPlayer = GameStats.firstPlayer + 1;
        if (nextFirstPlayer == 4) {
            nextFirstPlayer = 0;
        }

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final SharedPreferences.Editor editor = pref.edit();
        editor.putInt("firstPlayerPref", nextFirstPlayer);
        editor.commit();
        GameStats.loadFirstPlayer(getApplicationContext());

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.statistics_dialog);

        final TextView androidOneView = (TextView) dialog.findViewById(R.id.androidOne);
        final TextView androidTwoView = (TextView) dialog.findViewById(R.id.androidTwo);
        final TextView androidThreeView = (TextView) dialog.findViewById(R.id.androidThree);
        final TextView humanView = (TextView) dialog.findViewById(R.id.human);

        // The round is scored before the columns are filled, so each column includes this round.
        viewController.getGame().scoreRound();

        for (final Player player : viewController.getGame().getPlayers()) {

            switch (player.getSeat()) {
                case ANDROID_ONE:
                    int androidOnePoints = 0;
                    final Iterator<Integer> androidOneIterator = player.getSeat().getRoundScores().iterator();
                    while (androidOneIterator.hasNext()) {
                        final int i = androidOneIterator.next();
                        // A seat with round scores 12 and 30 gets the text "\n12\n30\n___\n42":
                        // one line per round, a rule, then the total.
                        androidOneView.append("\n" + i);
                        androidOnePoints += i;
                    }
                    androidOneView.append("\n___\n");
                    androidOneView.append("" + androidOnePoints);
                    break;
                case ANDROID_TWO:
                    int androidTwoPoints = 0;
                    final Iterator<Integer> androidTwoIterator = player.getSeat().getRoundScores().iterator();
                    while (androidTwoIterator.hasNext()) {
                        final int i = androidTwoIterator.next();
                        androidTwoView.append("\n" + i);
                        androidTwoPoints += i;
                    }
                    androidTwoView.append("\n___\n");
                    androidTwoView.append("" + androidTwoPoints);
                    break;
                case ANDROID_THREE:
                    int androidThreePoints = 0;
                    final Iterator<Integer> androidThreeIterator = player.getSeat().getRoundScores().iterator();
                    while (androidThreeIterator.hasNext()) {
                        final int i = androidThreeIterator.next();
                        androidThreeView.append("\n" + i);
                        androidThreePoints += i;
                    }
                    androidThreeView.append("\n___\n");
                    androidThreeView.append("" + androidThreePoints);
                    break;
                case HUMAN:
                    int humanPoints = 0;
                    final Iterator<Integer> humanPlayerIterator = player.getSeat().getRoundScores().iterator();
                    while (humanPlayerIterator.hasNext()) {
                        final int i = humanPlayerIterator.next();
                        humanView.append("\n" + i);
                        humanPoints += i;
                    }
                    humanView.append("\n___\n");
                    humanView.append("" + humanPoints);
                    break;
            }
        }

        // if last card was a 7 and last player was human
        if (viewController.getGame().getDeck().peekLast().getRank() == Rank.SEVEN) {
            if (viewController.getGame().getCurrentPlayer().isHuman()) {
                GameStats.getInstance().addSpecialAchievement();
            }
        }

        final LinkedList<Integer> current = new LinkedList<Integer>();
        current.add(Seat.ANDROID_ONE.getScore());
        current.add(Seat.ANDROID_TWO.getScore());
        current.add(Seat.ANDROID_THREE.getScore());
        current.add(Seat.HUMAN.getScore());

        // An ascending sort puts the highest seat score last. Scores 40, 120, 255, 90 sort to 40,
        // 90, 120, 255, and 255 reaches 250, so the game ends.
        Collections.sort(current);
        if (current.getLast() >= 250) {
            // game is over, we have a score record

            final int winningScore = Game.lowestScore();

            winningScores.add(winningScore);
            final int humanScore = Seat.HUMAN.getScore();
            // Ties count as a win: the human only needs to equal the lowest score.
            if (humanScore == Game.lowestScore()) {
                dialog.setTitle(R.string.winDialogQuestion);
            } else {
                dialog.setTitle(R.string.looseDialogQuestion);
            }

            // The finished game is recorded with the lowest seat score as its winning score.
            GameStats.getInstance().recordRound(winningScore, Seat.HUMAN.getScore(), Seat.HUMAN.getRoundScores());

            final Button okButton = (Button) dialog.findViewById(R.id.okButton);
            // Both buttons reset every seat's scores and history, so a finished game does not
            // carry into the next one.
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {

                    // after each round, clear the score
                    for (final Player player : viewController.getGame().getPlayers()) {
                        player.getSeat().getRoundScores().clear();
                        player.getSeat().setScore(0);
                    }

                    dialog.dismiss();
                    clearHandViews();
                    MacaoActivity.this.startRound();
                }
            });

            final Button quitButton = (Button) dialog.findViewById(R.id.cancelButton);
            quitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {

                    // after each round, clear the score
                    for (final Player player : viewController.getGame().getPlayers()) {
                        player.getSeat().getRoundScores().clear();
                        player.getSeat().setScore(0);
                    }

                    dialog.dismiss();
                    clearHandViews();
                    MacaoActivity.super.onBackPressed();
                }
            });

            dialog.show();

        } else {
            // game can continue

            if (Seat.HUMAN.getScore() == 0) {
                dialog.setTitle(R.string.winStageDialog);
            } else {
                dialog.setTitle(R.string.looseStageDialog);
            }

            // Not cancelable, so back presses and outside taps do not close the dialog and the
            // user has to pick a button.
            dialog.setCancelable(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(final DialogInterface dialog) {
                    clearHandViews();
                    dialog.dismiss();
                }
            });

            final Button okButton = (Button) dialog.findViewById(R.id.okButton);
            // Continuing keeps the seat scores and histories, so the next round adds to them.
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    dialog.dismiss();
                    clearHandViews();
                    MacaoActivity.this.startRound();
                }
            });

            final Button quitButton = (Button) dialog.findViewById(R.id.cancelButton);
            quitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // Quitting mid-game records it against 250, as showQuitDialog does, and then
                    // clears every seat.
                    GameStats.getInstance().recordRound(250, Seat.HUMAN.getScore(), Seat.HUMAN.getRoundScores());

                    for (final Player player : viewController.getGame().getPlayers()) {
                        player.getSeat().getRoundScores().clear();
                        player.getSeat().setScore(0);
                    }

                    MacaoActivity.super.onBackPressed();

                    clearHandViews();

                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 2 is New game and 3 is Info; onOptionsItemSelected switches on these ids.
        menu.add(0, 2, 0, R.string.menu_new_game).setIcon(R.drawable.ic_action_add_schedule).setAlphabeticShortcut('N');
        menu.add(0, 3, 0, R.string.menu_info).setIcon(R.drawable.ic_action_compose).setAlphabeticShortcut('O');
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                onNewGameRequested();
                break;
            case 3:
                // Opens Details through an explicit component; the MAIN action and LAUNCHER
                // category are set on the intent as well.
                final Intent infoIntent = new Intent();
                infoIntent.setAction("android.intent.action.MAIN");
                infoIntent.addCategory("android.intent.category.LAUNCHER");
                infoIntent.setComponent(new ComponentName(this,
                        Details.class));
                startActivity(infoIntent);
                break;
        }
        // Returns the superclass result even when the item was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the redraw loop, and a banner not yet shown, so neither outlives the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Scores are submitted every time the screen pauses, not only when a game ends.
        GameStats.getInstance().submitScores();
        super.onPause();
    }

    /**
     * Both public overlay methods mark the current player's seat and differ only in the drawable
     * used.
     */
    public final void showMacaoOverlay() {
        setTurnOverlay(true);
    }

    public final void showTurnOverlay() {
        setTurnOverlay(false);
    }

    public final void clearOverlays() {
        final ImageView westOverlay = (ImageView) findViewById(R.id.westOverlay);
        final ImageView eastOverlay = (ImageView) findViewById(R.id.eastOverlay);
        final ImageView northOverlay = (ImageView) findViewById(R.id.northOverlay);

        westOverlay.setImageResource(0);
        eastOverlay.setImageResource(0);
        northOverlay.setImageResource(0);
    }

    /**
     * Marks west, north or east for ANDROID_ONE, TWO or THREE. Before marking, the overlay of the
     * seat before it is cleared only if the previous player holds more than one card, so a mark on
     * a player with one card stays. On ANDROID_TWO's turn, west is cleared if the previous player
     * has 3 cards but kept at 1. The ANDROID_ONE case clears nothing. On the human's turn east may
     * be cleared, but no overlay is set.
     */
    private void setTurnOverlay(final boolean macao) {
        final int overlayResource = macao ? R.drawable.player_macao : R.drawable.player_turn;

        final Seat playerSeat = viewController.getGame().getPlayers().get(viewController.getGame()
                .getCurrentPlayerIndex()).getSeat();
        ImageView chosenView = null;

        ImageView tempView;
        switch (playerSeat) {
            case ANDROID_ONE:
                chosenView = (ImageView) findViewById(R.id.westOverlay);
                break;
            case ANDROID_TWO:
                tempView = (ImageView) findViewById(R.id.westOverlay);
                // Clearing depends on the previous player's card count, not on which seat is
                // checked.
                if (viewController.getGame().getPreviousPlayer().getHand().size() > 1) {
                    tempView.setImageResource(0);
                }
                chosenView = (ImageView) findViewById(R.id.northOverlay);
                break;
            case ANDROID_THREE:
                tempView = (ImageView) findViewById(R.id.northOverlay);
                if (viewController.getGame().getPreviousPlayer().getHand().size() > 1) {
                    tempView.setImageResource(0);
                }
                chosenView = (ImageView) findViewById(R.id.eastOverlay);
                break;
            default:
                tempView = (ImageView) findViewById(R.id.eastOverlay);
                if (viewController.getGame().getPreviousPlayer().getHand().size() > 1) {
                    tempView.setImageResource(0);
                    chosenView = null;
                }
                break;
        }

        // chosenView stays null on the human's turn, so nothing is drawn then.
        if (chosenView != null) {
            chosenView.setImageResource(overlayResource);
        }
    }
}
