/*
 * Base player with a hand, a seat and a move strategy, where takeTurn runs one turn for the game's
 * current player. For the human it only decides whether to block for input or to publish an
 * OpeningMove. For a computer player it asks the strategy for a move, publishes it in
 * Game.pendingMove and applies it, either drawing cards from the front of the deck or moving a
 * card from the hand to the end of the deck, where it becomes the top card.
 */
package ro.dorsavia.tarneeb.model.game;

import ro.dorsavia.tarneeb.model.move.BidMove;
import ro.dorsavia.tarneeb.model.move.CardMove;
import ro.dorsavia.tarneeb.model.move.Move;
import ro.dorsavia.tarneeb.model.move.OpeningMove;
import ro.dorsavia.tarneeb.model.move.SuitChoiceMove;

public class Player {
	
	protected Seat seat;
	protected MoveGenerator strategy;
	protected Deck hand;
	protected boolean human;
	protected Game game;
	
	protected int tricksWon;
	protected int bids;
	
	public Player(Game game) {
		this.game = game;
		hand = new Deck();
		tricksWon = 0;
		bids = 0;
		
	}

	public final void takeTurn() {
		
		Move move;
		
		if ( game.getCurrentPlayer().human ) {
			// A jack on top ends the first trick; while trump is uncalled, a human holding a jack
			// blocks for input, and otherwise an OpeningMove is published for them.
			if ( game.getDeck().peekLast().getRank() == Rank.JACK ) {
		
				if ( game.isFirstTrick() ) {
					game.endFirstTrick();
				}
				
				if ( !game.isTrumpCalled() ) {
					
					for ( int i = 0; i < game.getCurrentPlayer().hand.size(); i++ ){
					
						if ( game.getCurrentPlayer().hand.cardAt(i).getRank() == Rank.JACK ){
							
							strategy.nextMove();
							return;
							
						}
						
					}
					
					Game.pendingMove = new OpeningMove();
					return;
					
				}
				
				else {
					strategy.nextMove();
					return;
				}
			}
			
			else {
				strategy.nextMove();
				return;
			}
			
			
		}
		else {
			
			// Any top card other than a seven clears the lead suit before the move is chosen.
			if ( game.getDeck().peekLast().getRank() != Rank.SEVEN)
				game.setLeadSuit(-1);
			
			move = strategy.nextMove();
			
			Game.pendingMove = move;
			
			
			if ( move.equals(new OpeningMove()) ) {
				return;	//dont move on for trump choosing 
			}
			
			else if ( move.equals(new BidMove(1)) ) {
				
				// Draws from the front, the end opposite the face-up top card.
				game.getCurrentPlayer().hand.addCard(game.getDeck().drawFirst());
				
			}
			
			else if ( move.equals(new BidMove(game.getPickCount())) ) {
				
				// Draws the full pending count, then clears it so the next player owes nothing.
				for ( int i = 0; i < game.getPickCount(); i++ ) {
					
					game.getCurrentPlayer().hand.addCard(game.getDeck().drawFirst());
					
				}
				
				game.setPickCount(0);
				
			}
			
			else if (move.getClass() == CardMove.class) {
				
				Card card = ((CardMove)move).getCard();
				
				// removeCard finds the card by suit and rank; appending it makes it the new top
				// card.
				game.getCurrentPlayer().hand.removeCard(card);
				game.getDeck().addCard(card);
				
			}
			
			else if (move.getClass() == SuitChoiceMove.class) {
				
				SuitChoiceMove cm = (SuitChoiceMove) move;
				Card card = cm.getCard();
				int index = cm.getIndex();
				
				game.getCurrentPlayer().hand.removeCard(card);
				game.getDeck().addCard(card);
				

				// An empty hand leaves no lead suit; otherwise an index from 0 to 3 becomes the
				// lead suit, and any other index keeps the current value.
				if ( game.getCurrentPlayer().hand.size() == 0 ) {
					
					game.setLeadSuit(-1);	//inexistent cuz player finished all cards
					
				}
				else {
				
					if ( index == 3 ) {
						
						game.setLeadSuit(index);
						
					}
					
					else if ( index == 2 ) {
						
						game.setLeadSuit(index);
						
					}
					
					else if ( index == 0 ) {
						
						game.setLeadSuit(index);
						
					}
					
					else if ( index == 1 ) {
						
						game.setLeadSuit(index);
						
					}
					
				}
			}

		}
	}
	
	public final Seat getSeat() {
		return seat;
	}

	public final void setSeat(Seat seat) {
		this.seat = seat;
	}	

	public final MoveGenerator getStrategy() {
		return strategy;
	}

	public final Deck getHand() {
		return hand;
	}
	

	public final boolean isHuman() {
		return human;
	}

	public final void setHuman(boolean human) {
		this.human = human;
	}

	@Override
	public boolean equals(Object obj) {
		
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		if ( !(obj instanceof Player) )
			return false;
		
		Player other = (Player) obj;
		
		// Players are equal when their seats are equal, two null seats included, and hashCode
		// likewise uses only the seat.
		if ( seat == null ) {
			
			if ( other.seat != null )
				return false;
			
		} else if ( !seat.equals(other.seat) )
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		if ( seat == null )
			result = prime * result;
		else result = prime * result + seat.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "Player [id=" + seat + "]";
	}

}
