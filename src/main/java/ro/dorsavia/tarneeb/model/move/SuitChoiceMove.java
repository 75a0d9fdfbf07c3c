/*
 * A card move that also carries an index, which MoveGenerator sets to 0 to 3 for each seven.
 * Equality and hashing add the index to CardMove's card check, so the four choices made for one
 * card stay distinct in sets and maps.
 */
package ro.dorsavia.tarneeb.model.move;

import ro.dorsavia.tarneeb.model.game.Card;

public class SuitChoiceMove extends CardMove {
	private int index;
	private Card card2;
	public SuitChoiceMove(Card c,int i){
		super(c);
		// card2 holds the same card that was passed to the parent constructor.
		card2=c;
		index=i;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + index;
		return result;
	}
	@Override
	public boolean equals(final Object obj) {
		if (this == obj){
			return true;
		}
		if (!super.equals(obj)){
			return false;}
		if (!(obj instanceof SuitChoiceMove)){
			return false;}
		SuitChoiceMove other = (SuitChoiceMove) obj;
		if (index != other.index){
			return false;
		}
		return true;
	}

	public final int getIndex() {
		return index;
	}
	
	@Override
	public final Card getCard() {
		return card2;
	}
	
}
