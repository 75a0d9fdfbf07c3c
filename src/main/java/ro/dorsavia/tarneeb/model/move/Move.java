/*
 * Base type for moves: two moves are equal only if they are of exactly the same class and share
 * the ordinal.
 */
package ro.dorsavia.tarneeb.model.move;

public class Move {
	private int ordinal;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ordinal;
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj){
			return true;
		
		}	
		if (obj == null){
			return false;
		
		}	
		// Using getClass rather than instanceof keeps a CardMove from equaling a SuitChoiceMove
		// that holds the same card.
		if (getClass() != obj.getClass()){
			return false;
		}	
		Move other = (Move) obj;
		if (ordinal != other.ordinal){
			return false;
		}
		return true;
	}
}
