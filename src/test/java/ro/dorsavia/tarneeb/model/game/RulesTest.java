/*
 * Checks the game's move rules and computer turns against small hand-built positions. Each test
 * starts from a fresh Game. It puts one card on the deck as the card to answer and fills seat 0's
 * hand through west(). It then either compares the list from buildMoves or lets the seat play with
 * takeTurn and inspects the static Game.pendingMove, the deck's last card and the hand. Seat
 * scores live on the enum constants, so they outlast a Game.
 */
package ro.dorsavia.tarneeb.model.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;

import ro.dorsavia.tarneeb.model.move.BidMove;
import ro.dorsavia.tarneeb.model.move.CardMove;
import ro.dorsavia.tarneeb.model.move.Move;
import ro.dorsavia.tarneeb.model.move.OpeningMove;
import ro.dorsavia.tarneeb.model.move.SuitChoiceMove;

public class RulesTest {

    private Game game;

    private static Card card(final int rank, final int suit) {
        // Cards are indexed rank-major, four suits per rank from rank 2, so card(2, 0) is 0 and
        // card(9, 3) is (9 - 2) * 4 + 3 = 31.
        return new Card((rank - 2) * 4 + suit);
    }

    /** West (seat 0) is to move on that top card, holding these cards. */
    private Player west(final Card top, final Card... cards) {
        // The card added last is the one read back with peekLast, so it is the card West must
        // answer.
        game.getDeck().addCard(top);
        final Player west = game.getPlayers().get(0);
        for (final Card card : cards) {
            west.getHand().addCard(card);
        }
        return west;
    }

    @Before
    public void newGame() {
        game = new Game();
        // Seat constants are shared by every Game, so without this reset the scoring test's totals
        // would leak into other tests.
        for (final Seat seat : Seat.values()) {
            seat.getRoundScores().clear();
            seat.setScore(0);
        }
    }

    @Test
    public void aTwoOrThreeIsAnsweredOnlyByItsRankOrATwoOrThreeOfItsSuit() {
        final LinkedList<Move> moves = west(card(2, 0), card(2, 1), card(3, 0), card(5, 0), card(9, 3))
                .getStrategy().buildMoves();
        // Neither the 5 of the same suit nor the 9 is offered, and buildMoves stores the top two's
        // penalty of 2 as the pick count.
        assertEquals(Arrays.asList(new BidMove(2), new CardMove(card(2, 1)), new CardMove(card(3, 0))), moves);
        assertEquals(2, game.getPickCount());

        // While a human is awaited the plain same-suit card is also allowed, and building the list
        // again leaves the count at 2 rather than adding to it.
        game.setAwaitingHuman(true);
        assertTrue(game.getPlayers().get(0).getStrategy().buildMoves().contains(new CardMove(card(5, 0))));
        assertEquals(2, game.getPickCount());
    }

    @Test
    public void aJackIsAnsweredOnlyByAJackUntilTrumpIsCalled() {
        final Player west = west(card(11, 0), card(11, 1), card(5, 0), card(7, 2));
        // OpeningMove gives up the turn without drawing, as the uncalled-jack test shows by the
        // unchanged hand size.
        assertEquals(Arrays.asList(new OpeningMove(), new CardMove(card(11, 1))), west.getStrategy().buildMoves());

        game.setTrumpCalled(true);
        final LinkedList<Move> moves = west.getStrategy().buildMoves();
        assertTrue(moves.contains(new BidMove(1)));
        assertTrue(moves.contains(new CardMove(card(5, 0))));
        assertTrue(moves.contains(new SuitChoiceMove(card(7, 2), 3)));
    }

    @Test
    public void aSevenOpensEverySuitOnTheFirstTrickAndLaterOnlyTheCalledOne() {
        final Player west = west(card(7, 0), card(9, 3), card(5, 1), card(7, 2));
        // On the first trick cards of other suits may be played, though the seven is not offered;
        // building the moves ends the first trick.
        assertEquals(Arrays.asList(new CardMove(card(9, 3)), new CardMove(card(5, 1))), west.getStrategy().buildMoves());
        assertFalse(game.isFirstTrick());

        game.setLeadSuit(3);
        final LinkedList<Move> moves = west.getStrategy().buildMoves();
        assertTrue(moves.contains(new CardMove(card(9, 3))));
        assertFalse(moves.contains(new CardMove(card(5, 1))));
        assertTrue(moves.contains(new SuitChoiceMove(card(7, 2), 0)));
        assertTrue(moves.contains(new BidMove(1)));
    }

    @Test
    public void aComputerSeatPlaysItsBestCardOrDraws() {
        final Player west = west(card(5, 0), card(4, 0), card(9, 0), card(13, 0), card(8, 2));
        west.takeTurn();
        // Of the 4, 9 and 13 of the led suit the seat plays the 9, which moves onto the deck.
        assertEquals(new CardMove(card(9, 0)), Game.pendingMove);
        assertEquals(card(9, 0), game.getDeck().peekLast());
        assertEquals(3, west.getHand().size());

        // Nothing left in hand matches a 6 of suit 3, so West draws the deck's card at index 0,
        // which is appended to its hand.
        game.getDeck().addCard(card(6, 3));
        final Card first = game.getDeck().cardAt(0);
        west.takeTurn();
        assertEquals(new BidMove(1), Game.pendingMove);
        assertEquals(first, west.getHand().cardAt(3));
    }

    @Test
    public void aComputerSeatWithoutAnAnswerDrawsThePenaltyAndItIsSpent() {
        // A pending penalty of 3 plus the top two's 2 gives BidMove(5): one card in hand becomes
        // six and the count is spent to 0.
        game.setPickCount(3);
        final Player west = west(card(2, 0), card(9, 3));
        west.takeTurn();
        assertEquals(new BidMove(5), Game.pendingMove);
        assertEquals(6, west.getHand().size());
        assertEquals(0, game.getPickCount());
    }

    @Test
    public void aSeatWithoutAJackLosesItsTurnOnAnUncalledJack() {
        final Player west = west(card(11, 0), card(5, 0));
        west.takeTurn();
        assertEquals(new OpeningMove(), Game.pendingMove);
        assertEquals(1, west.getHand().size());

        game.setCurrentPlayerIndex(3);
        game.getPlayers().get(3).getHand().addCard(card(9, 1));
        // Clearing the static field shows the next assertion comes from seat 3's turn, not West's.
        Game.pendingMove = null;
        game.getPlayers().get(3).takeTurn();
        assertEquals(new OpeningMove(), Game.pendingMove);
    }

    @Test
    public void aComputerSeatCallsItsCommonestSuitWithASevenWhenASeatHoldsOneCard() {
        // Seat 3 holding a single card is what lets West call; with no match for the 5, it plays
        // its seven and names suit 3, the suit of two of its other cards.
        game.getPlayers().get(3).getHand().addCard(card(9, 1));
        final Player west = west(card(5, 0), card(7, 1), card(4, 3), card(9, 3), card(6, 2));
        west.takeTurn();
        assertEquals(new SuitChoiceMove(card(7, 1), 3), Game.pendingMove);
        assertEquals(3, game.getLeadSuit());
        assertEquals(card(7, 1), game.getDeck().peekLast());
    }

    @Test
    public void theRoundScoreIsDoubledForEachSevenThatOpensOrEndsIt() {
        game.getPlayers().get(0).getHand().addCard(card(9, 0));
        game.getPlayers().get(1).getHand().addCard(card(7, 1));
        game.setFirstCard(card(7, 0));
        game.setSecondCard(card(7, 2));
        game.scoreRound();
        // The 9 is doubled once for each of the two sevens: 9 × 2 × 2 = 36.
        assertEquals(36, Seat.ANDROID_ONE.getScore());
        assertEquals(100, Seat.ANDROID_TWO.getScore());
        assertEquals(Arrays.asList(0), Seat.HUMAN.getRoundScores());

        game.setFirstCard(card(5, 0));
        game.setSecondCard(card(6, 2));
        game.scoreRound();
        // With no seven among the 5 and 6 the 9 counts once, so the total grows 36 + 9 = 45.
        assertEquals(45, Seat.ANDROID_ONE.getScore());
    }
}
