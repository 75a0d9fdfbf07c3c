/*
 * Image view that shows one card's picture; a null card hides the view but keeps its layout space,
 * and any other card makes it visible again.
 */
package ro.dorsavia.tarneeb.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import ro.dorsavia.tarneeb.model.game.Card;

public class CardView extends ImageView {

	private Card card;
	
	
	public CardView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
	}

	public final void setCard(Card card) {
		this.card = card;
		
		if ( card == null ) {
			setVisibility(INVISIBLE);
		}
		else {
			setVisibility(VISIBLE);
			setImageDrawable(card.getDrawable(getContext()));
		}
	}
}
