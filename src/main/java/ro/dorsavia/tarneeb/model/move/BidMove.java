/*
 * A move that carries a trick count, which equals and hashCode add to the base Move comparison.
 */
package ro.dorsavia.tarneeb.model.move;

public class BidMove extends Move {
	private int kind=1;
	private int tricks;
	public BidMove(final int i){
		tricks=i;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + tricks;
		return result;
	}


	/**
	 * Two bids are equal only when Move's class and ordinal check passes and their trick counts
	 * match.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj){
			return true;}
		if (!super.equals(obj)){
			return false;}
		if (!(obj instanceof BidMove)){
			return false;
		}
		BidMove other = (BidMove) obj;
		if (tricks != other.tricks){
			return false;}
		return true;
	}

}
