/*
 * Ordered card list used as the pile and as each hand: the byte constructor fills it with all 52
 * cards by index, the empty one starts a hand, draws come from either end and played cards are
 * appended.
 */
package ro.dorsavia.tarneeb.model.game;

import java.util.Collections;
import java.util.LinkedList;

public final class Deck {

	private LinkedList<Card> cards;
	
	public Deck() {
		cards = new LinkedList<Card>();
	}
	
	public Deck(byte init) {
		cards = new LinkedList<Card>();
		for (int i = 0; i < 52; i++) { 
			cards.add(new Card(i));
		}
	}
	
	public final void shuffle() {
		Collections.shuffle(cards);
	}
	
	public final void sort() {
		Collections.sort(cards);
	}
	
	public final Card peekLast() {
		return cards.getLast();
	}
	
	public final int size() {
		return cards.size();
	}

	public final Card drawFirst() {
		return cards.removeFirst();
	}

	public final Card drawLast() {
		return cards.removeLast();
	}
	

	/**
	 * indexOf matches by suit and rank; a card that is not present gives -1, and remove(-1) throws
	 * IndexOutOfBoundsException.
	 */
	public final void removeCard(Card card) {
	      int index = cards.indexOf(card);
	      cards.remove(index);
	  }

	public final Card cardAt(int index) {
		return cards.get(index);
	}

	public final void addCard(Card card) {
		cards.add(card);
	}
}
