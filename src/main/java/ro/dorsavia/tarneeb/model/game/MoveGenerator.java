/*
 * Builds the list of moves the current player may make, chosen by the rank of the last card on the
 * game's deck: a two or three, a jack, a seven, or any other card. Each branch adds a BidMove or
 * OpeningMove together with the card moves that fit the lead, and each seven in hand can add four
 * SuitChoiceMove entries, one for each index 0 to 3. Subclasses get the player and game through
 * the constructor and supply nextMove. buildMoves also changes game state: it may raise the pick
 * count and it always calls endFirstTrick, so a second call can give a different list.
 */
package ro.dorsavia.tarneeb.model.game;

import java.util.LinkedList;
import ro.dorsavia.tarneeb.model.move.BidMove;
import ro.dorsavia.tarneeb.model.move.CardMove;
import ro.dorsavia.tarneeb.model.move.Move;
import ro.dorsavia.tarneeb.model.move.OpeningMove;
import ro.dorsavia.tarneeb.model.move.SuitChoiceMove;

/**
 * buildMoves reads only game; the player field is not used by it.
 */
public abstract class MoveGenerator {
	protected Player player;
	protected Game game;

	public MoveGenerator(final Player player, final Game game) {
		this.game = game;
		this.player = player;
	}

	public final LinkedList<Move> buildMoves() {
		LinkedList<Move> moves = new LinkedList<Move>();
		int i = 0;
		// Moves are matched against the last card of the game's deck, and the hand comes from the
		// game's current player, not from the player field.
		Card leadCard = game.getDeck().peekLast();
		Deck d = game.getCurrentPlayer().getHand();
		if (leadCard.getRank() == Rank.TWO || leadCard.getRank() == Rank.THREE) {
			// When a human is awaited, a two or three lead gets a bid of 1 and a wider card set:
			// any card of the same rank, or of the same suit except sevens.
			if (game.isAwaitingHuman()) {
				moves.add(new BidMove(1));
				for (i = 0; i < d.size(); i++) {
					if (d.cardAt(i).getRank() == leadCard.getRank()
							|| (d.cardAt(i).getSuit() == leadCard.getSuit() && d
									.cardAt(i).getRank() != Rank.SEVEN)) {
						moves.add(new CardMove(d.cardAt(i)));
					}
					if (d.cardAt(i).getRank() == Rank.SEVEN) {
						moves.add(new SuitChoiceMove(d.cardAt(i), 0));
						moves.add(new SuitChoiceMove(d.cardAt(i), 1));
						moves.add(new SuitChoiceMove(d.cardAt(i), 2));
						moves.add(new SuitChoiceMove(d.cardAt(i), 3));
					}
				}
			} else {

				// The lead card's rank is added to the pick count before the bid is built, so the
				// bid offers the running total, and each call that reaches this line adds to it
				// again.
				game.setPickCount(game.getPickCount()+leadCard.getRank());

				moves.add(new BidMove(game.getPickCount()));
				for (i = 0; i < d.size(); i++) {
					// Only cards of the lead rank, or twos and threes of the lead suit, may answer
					// here, and sevens get no suit choices.
					if (d.cardAt(i).getRank() == leadCard.getRank()) {
						moves.add(new CardMove(d.cardAt(i)));
					}
					if (d.cardAt(i).getRank() == Rank.THREE||d.cardAt(i).getRank() == Rank.TWO) {
						if (d.cardAt(i).getSuit() == leadCard.getSuit()) {
							moves.add(new CardMove(d.cardAt(i)));
						}
					}

				}
			}

		} else {
			if (leadCard.getRank() == Rank.JACK) {

				// A jack played before trump is called offers an OpeningMove and lets only other
				// jacks answer.
				if (!game.isTrumpCalled()) {
					moves.add(new OpeningMove());
					for (i = 0; i < d.size(); i++) {
						if (d.cardAt(i).getRank() == leadCard.getRank()) {
							moves.add(new CardMove(d.cardAt(i)));
						}
					}
				} else {
					// Once trump is called, a jack lead is treated like an ordinary lead: a bid of
					// 1, the cards for which matches(leadCard) holds except sevens, and four
					// choices for each seven.
					moves.add(new BidMove(1));
					for (i = 0; i < d.size(); i++) {
						if (d.cardAt(i).matches(leadCard)
								&& d.cardAt(i).getRank() != Rank.SEVEN) {
							moves.add(new CardMove(d.cardAt(i)));
						}
						if (d.cardAt(i).getRank() == Rank.SEVEN) {

							moves.add(new SuitChoiceMove(d.cardAt(i), 0));
							moves.add(new SuitChoiceMove(d.cardAt(i), 1));
							moves.add(new SuitChoiceMove(d.cardAt(i), 2));
							moves.add(new SuitChoiceMove(d.cardAt(i), 3));
						}
					}
				}
			} else {
				// A seven on the first trick allows any card that is not a seven, with no bid.
				if (game.isFirstTrick() && leadCard.getRank() == Rank.SEVEN) {
					for (i = 0; i < d.size(); i++) {

						if (d.cardAt(i).getRank() != Rank.SEVEN) {
							moves.add(new CardMove(d.cardAt(i)));
						}
					}
				} else {
					// A later seven is followed by the suit from game.getLeadSuit rather than the
					// seven's own suit, and its bid of 1 is added last, so it ends the list
					// instead of starting it.
					if (!game.isFirstTrick() && leadCard.getRank() == Rank.SEVEN) {
						for (i = 0; i < d.size(); i++) {

							if (d.cardAt(i).getSuit() == game.getLeadSuit()
									&& d.cardAt(i).getRank() != Rank.SEVEN) {
								moves.add(new CardMove(d.cardAt(i)));
							} else {
								if (d.cardAt(i).getRank() == Rank.SEVEN) {
									moves.add(new SuitChoiceMove(d.cardAt(i), 0));
									moves.add(new SuitChoiceMove(d.cardAt(i), 1));
									moves.add(new SuitChoiceMove(d.cardAt(i), 2));
									moves.add(new SuitChoiceMove(d.cardAt(i), 3));
								}
							}
						}
						moves.add(new BidMove(1));
					} else {
						// Any other lead gets a bid of 1 first, then the matching cards, with each
						// seven offered as four suit choices.
						moves.add(new BidMove(1));
						for (i = 0; i < d.size(); i++) {

							if (d.cardAt(i).matches(leadCard)
									&& d.cardAt(i).getRank() != Rank.SEVEN) {
								moves.add(new CardMove(d.cardAt(i)));
							} else {
								if (d.cardAt(i).getRank() == Rank.SEVEN) {
									moves.add(new SuitChoiceMove(d.cardAt(i), 0));
									moves.add(new SuitChoiceMove(d.cardAt(i), 1));
									moves.add(new SuitChoiceMove(d.cardAt(i), 2));
									moves.add(new SuitChoiceMove(d.cardAt(i), 3));
								}
							}
						}
					}
				}
			}
		}
		// This runs whichever branch was taken.
		game.endFirstTrick();
		return moves;
	}

	public abstract Move nextMove();

}
