package ro.dorsavia.tarneeb.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import ro.dorsavia.tarneeb.model.game.Card;

public class CardButton extends Button {

	private Card card;
	
	
	public CardButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public final Card getCard() {
		return card;
	}

	/**
	 * A null card hides the button but keeps its layout space; otherwise the card's drawable
	 * becomes the background and its name the button's word.
	 */
	public final void setCard(Card card) {
		this.card = card;
		
		if ( card == null ) {
			setVisibility(INVISIBLE);
		}
		else {
			setText(card.toString());
			setVisibility(VISIBLE);
			setBackgroundDrawable(card.getDrawable(getContext()));
		}
	}

}
