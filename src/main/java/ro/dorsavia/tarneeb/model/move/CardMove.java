/*
 * A move that plays one card; equals and hashCode extend Move by that card, and a null card equals
 * only another null card.
 */
package ro.dorsavia.tarneeb.model.move;

import ro.dorsavia.tarneeb.model.game.Card;

public class CardMove extends Move {
	private Card card;
	public CardMove(final Card c){
		card=c;
	}
	/**
	 * SuitChoiceMove overrides this to return its own card2 field.
	 */
	public Card getCard() {
		return card;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null card hashes as 0, which agrees with equals treating two null cards as equal.
		result = prime * result + (card == null ? 0 : card.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(final Object obj) {
		if (this == obj){
			return true;}
		if (!super.equals(obj)){
			return false;}
		if (!(obj instanceof CardMove)){
			return false;}
		CardMove other = (CardMove) obj;
		if (card == null) {
			if (other.card != null){
				return false;}
		} 
		else if (!card.equals(other.card)){
			return false;}
		return true;
	}
}
