/*
 * Picks the computer player's move from the list that buildMoves offers, steered by the face-up
 * card at the end of the deck. A two or three on top leads to playing a card or drawing the
 * pending count, and a jack leads to playing a card or opening a trump choice. Otherwise, in the
 * cases traced below, it tries a suit-choice move on its strongest suit, and failing that it plays
 * the card move worth the most points or draws one card.
 */
package ro.dorsavia.tarneeb.model.game;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import ro.dorsavia.tarneeb.model.move.BidMove;
import ro.dorsavia.tarneeb.model.move.CardMove;
import ro.dorsavia.tarneeb.model.move.Move;
import ro.dorsavia.tarneeb.model.move.OpeningMove;
import ro.dorsavia.tarneeb.model.move.SuitChoiceMove;

/**
 * The suit counters are fields, recounted from the current hand for each suit choice.
 */
public final class AndroidStrategy extends MoveGenerator {
	
	private int suit0Count;
	private int suit1Count;
	private int suit2Count;
	private int suit3Count;

	protected AndroidStrategy(Player player, Game game) {
		super(player, game);
	}
	
	/**
	 * Returns the four counts in ascending order, so getLast() is the largest; counts 3, 1, 3, 0
	 * give 0, 1, 3, 3. The counters must be filled first, as nextMove does.
	 */
	private LinkedList<Integer> sortedCounts() {
		LinkedList<Integer> counts = new LinkedList<Integer>();
        counts.add(suit3Count);
        counts.add(suit2Count);
        counts.add(suit0Count);
        counts.add(suit1Count);
        Collections.sort(counts);
        
        return counts;
	}

	@Override
	public final Move nextMove() {
		boolean cardFound = false;
		int max = 0;
		Move best = null;
		boolean playSeven = false;
		
		// The deck must not be empty here, since LinkedList.getLast throws on an empty list.
		Card lastCard = game.getDeck().peekLast();
		LinkedList<Move> movesList = buildMoves();
		
		//if lastCard is a two or three, play the last card move or draw the pending cards
		if ( lastCard.getRank() == Rank.TWO || lastCard.getRank() == Rank.THREE ) {
			// While the human is awaited, this branch returns nothing and control falls through to
			// the general logic.
			if ( !game.isAwaitingHuman() ) {
				// The loop never breaks, so the last card move in the list is the one played.
				for(Move move : movesList) {
		            if (move.getClass() == CardMove.class) {
		            	best = move;
		            	cardFound = true;
		            }
		        }
				
				if ( !cardFound ) {
					// With no card move, the player draws as many cards as the game's pick count
					// holds.
					best = new BidMove(game.getPickCount());
				}
				return best;
			}
		}
		
		//if lastCard is jack then choose Trump
		else if ( lastCard.getRank() == Rank.JACK ) {
			// Once trump is called, a jack on top falls through to the general logic instead.
			if ( !game.isTrumpCalled() ) {
				for(Move move : movesList) {
		            if (move.getClass() == CardMove.class) {
		            	best = move;
		            	cardFound = true;
		            }
		        }
				
				if ( cardFound ) {
					return best;
				}
				else return new OpeningMove();
			}
		}
		
		// Any player down to one card forces the suit-choice path.
		for ( Player player : game.getPlayers() ) {
			if ( player.getHand().size() == 1 ) {
				playSeven = true;
				break;
			}
		}
		
		// Sevens are counted in the game's current player's hand rather than through the player
		// field.
		int sevens = 0;
		for ( int i = 0; i < game.getCurrentPlayer().getHand().size(); i++ ) {
			if ( game.getCurrentPlayer().getHand().cardAt(i).getRank() == Rank.SEVEN ) {
				sevens++;
			}
		}
		
		if ( !playSeven && sevens > 1 ) {
			// only the moves before the first card move count
			Iterator<Move> iterator = movesList.iterator();
			// The body runs once per leading non-card move, so playSeven ends true exactly when
			// the first move is not a CardMove: [SuitChoice, Card] sets it, [Card, SuitChoice]
			// does not.
			while ( iterator.hasNext() && iterator.next().getClass() != CardMove.class ) {
				playSeven = true;
			}
		}
		
		//analize each suit if best play then return suit move
		if ( playSeven ) {
			for ( Move move : movesList ) {
				if ( move.getClass() == SuitChoiceMove.class ) {
					
					Card selectedCard = ((SuitChoiceMove)move).getCard();
					
					//count the non-seven cards of each suit in hand
					suit0Count = suit1Count = suit2Count = suit3Count = 0;
					// Sevens are skipped, so a hand of seven of hearts, five of hearts and nine of
					// clubs counts hearts 1 and clubs 1.
					for ( int i = 0; i < game.getCurrentPlayer().getHand().size(); i++ ) {
						if ( game.getCurrentPlayer().getHand().cardAt(i).getRank() != Rank.SEVEN ) {
							if ( game.getCurrentPlayer().getHand().cardAt(i).getSuit() == 3 ) suit3Count++;
							else if ( game.getCurrentPlayer().getHand().cardAt(i).getSuit() == 2 ) suit2Count++;
							else if ( game.getCurrentPlayer().getHand().cardAt(i).getSuit() == 0 ) suit0Count++;
							else if ( game.getCurrentPlayer().getHand().cardAt(i).getSuit() == 1 ) suit1Count++;
						}
					}

					// Each test builds a suit choice for the same card with suit 0 to 3 and relies
					// on SuitChoiceMove.equals to tell which suit this move names.
					if ( move.equals(new SuitChoiceMove(selectedCard, 0)) ) {
						
						// A suit qualifies only if it ties for the largest count and differs from
						// the top card's suit; with counts 3, 1, 3, 0 and a heart on top, suit 0
						// is refused but suit 2 passes.
						if ( suit0Count == sortedCounts().getLast() && lastCard.getSuit() != 0 ) return move;
					}
					if ( move.equals(new SuitChoiceMove(selectedCard, 1)) ) {
						if ( suit1Count == sortedCounts().getLast() && lastCard.getSuit() != 1 ) return move;
					}
					if ( move.equals(new SuitChoiceMove(selectedCard, 2)) ) {
						if ( suit2Count == sortedCounts().getLast() && lastCard.getSuit() != 2 ) return move;
					}
					if ( move.equals(new SuitChoiceMove(selectedCard, 3)) ) {
						if ( suit3Count == sortedCounts().getLast() && lastCard.getSuit() != 3 ) return move;
					}
				}
			}
		}
		
		//else play the highest card
		for (Move move : movesList) {
            if (move.getClass() == CardMove.class) {
            	Card selectedCard = ((CardMove)move).getCard();
            	// Strict > keeps the first of equal point values; every rank scores above 0, so
            	// any card move beats the starting max.
            	if ( selectedCard.getPoints() > max ) {
            		max = selectedCard.getPoints();
            		best = move;
            	}
            }
        }
		
		// best is null here only when no card move exists.
		if ( best != null ) {
			return best;
		}
		else return new BidMove(1);
	}
	

}
