/*
 * Playing card built from an index in 0 to 51, with no setters, ordered by suit then rank and
 * equal on suit and rank. It supplies the points used for move choice and scoring, and loads its
 * face picture from app resources by a name built from suit and rank.
 */
package ro.dorsavia.tarneeb.model.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import ro.dorsavia.tarneeb.R;
import ro.dorsavia.tarneeb.helpers.GameStats;

public final class Card implements Comparable<Card> {
	
	private int suit;	//0 hearts
						//1 spades
						//2 diamonds
						//3 clubs
	
	private int rank;	//2-14
	private int points;
	
	@Override
	public final int compareTo(Card another) {
		int retval = 0;
		
		if ( suit > another.suit ) {
			retval = 1;
		}
		
		else if ( suit == another.suit ) {
			if ( rank > another.rank ) {
				retval = 1;
			}
			
			else if ( rank == another.rank ) {
				
			}
			
			else {
				retval = -1;
			}
		}
		
		else {
			retval = -1;
		}
		
		return retval;
	}

	protected Card(int index) {
		// Index 21 gives rank 21 / 4 + 2 = 7 and suit 21 % 4 = 1, so ranks run 2 to 14.
		rank = index / 4 + 2;
		suit = index % 4;
		
		// Sevens score 25, other ranks up to 10 score their face value, and ranks 11 to 14 score 1
		// to 4 through rank % 10.
		if ( rank == Rank.SEVEN ) points = 25;
		else if ( rank <=10 ) {
			points = rank;
		}
		else {
			points = rank % 10;
		}
	}
	
	public final boolean matches(Card card) {
		// True when the cards share a suit or a rank, so a seven of hearts matches any heart and
		// any seven.
		return suit == card.suit || rank == card.rank;
	}
	
	public final Drawable getDrawable(Context context){
		
		StringBuilder fmt = new StringBuilder();
		
		// A chosen deck style other than empty or "Default" becomes a name prefix joined by an
		// underscore, ahead of card_suit_rank.
		if ( !GameStats.getInstance().getDeck().equals("") && !GameStats.getInstance().getDeck().equals("Default") ) {
			fmt.append(GameStats.getInstance().getDeck()).append("_");
		}
		
		fmt.append("card_").append(suit).append("_").append(rank);
		
		Drawable card = null;
		
		if ( rank == 0 ) {
			
			card = context.getResources().getDrawable(R.drawable.back);
			
		}
		
		else {
			
			try {
				card = context.getResources().getDrawable(context.getResources().getIdentifier(fmt.toString(), "drawable", context.getPackageName()));
				
			} catch (Resources.NotFoundException exc) {
				
				Log.e("PokerBox", "Could not found file: " + fmt.toString());
				exc.printStackTrace();
				// A missing resource is logged and the card back is returned instead, so the
				// caller still gets a drawable.
				card = context.getResources().getDrawable(R.drawable.back);
			}
			
		}
		
		return card;
		
	}

	public final int getSuit() {
		return suit;
	}

	public final int getRank() {
		return rank;
	}

	public final int getPoints() {
		return points;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		Card other = (Card) obj;
		if (suit != other.suit) return false;
		if (rank != other.rank) return false;
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + suit;
		result = prime * result + rank;
		// Points follow from rank alone, so including them keeps hashCode consistent with equals.
		result = prime * result + points;
		return result;
	}

	@Override
	public final String toString() {
		String suitString = "";
		switch (suit) {
			case 0:
				suitString = "\u2661";
				break;
				
			case 1:
				suitString = "\u2660";
				break;
		
			case 2:
				suitString = "\u2662";
				break;
				
			case 3: 
				suitString = "\u2663";
				break;
		}
		return new StringBuilder(rank + "").append(suitString).toString();
	}
	
}
