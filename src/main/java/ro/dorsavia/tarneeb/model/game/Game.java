/*
 * Holds one game's shared state: the deck whose last card is the face-up top, the four players in
 * fixed turn order, the current turn index, and flags for trump, pending draws, lead suit and the
 * first trick. The dealer, players and strategies read and change it through these accessors,
 * while advancePlayer and rewindPlayer move the turn around four seats with wraparound. scoreRound
 * adds each hand's leftover points to totals kept in the Seat enum.
 */
package ro.dorsavia.tarneeb.model.game;

import java.util.Collections;
import java.util.LinkedList;

import ro.dorsavia.tarneeb.model.move.Move;

public final class Game {
	
	private boolean started;
	private boolean roundEnded;
	
	/**
	 * Index into players, from 0 to 3: the three computer seats come first and the human is at 3.
	 */
	private int currentPlayerIndex;
	
	private Deck deck;
	
	private Dealer dealer;
	private LinkedList<Player> players;
	
	private boolean awaitingHuman;
	
	/**
	 * Static, so one published move is shared by every Game instance; Player.takeTurn writes it.
	 */
	public static Move pendingMove;
	
	private boolean trumpCalled;
	/**
	 * Cards the next player must draw; Player clears it to 0 after drawing them.
	 */
	private int pickCount;
	
	private Card firstCard;
	private Card secondCard;
	
	private boolean firstTrick;
	
	/**
	 * Suit index from 0 to 3, or -1 when no suit is asked for, as Player sets it.
	 */
	private int leadSuit;
	
	public Game() {
		
		started = true;
		roundEnded = false;
		awaitingHuman = false;
		trumpCalled = false;
		pickCount = 0;
		
		firstTrick = true;
		
		// All 52 cards in index order; they are shuffled only in Dealer.deal.
		deck = new Deck((byte)0x00);
		dealer = new Dealer(this);
		players = new LinkedList<Player>();

		//add the players
		Player androidOne = new AndroidPlayer(this);
		androidOne.setSeat(Seat.ANDROID_ONE);
		Player androidTwo = new AndroidPlayer(this);
		androidTwo.setSeat(Seat.ANDROID_TWO);
		Player androidThree = new AndroidPlayer(this);
		androidThree.setSeat(Seat.ANDROID_THREE);
		Player human = new HumanPlayer(this);
		
		//populate list with players
		players.add(androidOne);
		players.add(androidTwo);
		players.add(androidThree);
		// List position fixes turn order, so the human plays after the third computer player.
		players.add(human);
		
	}

	
	public final void advancePlayer() {
		
		// Wraps from 3 back to 0, so the order is 0, 1, 2, 3, 0.
		if ( currentPlayerIndex < 3 )
			currentPlayerIndex++;
		else currentPlayerIndex = 0;
		
	}
	
	public final void scoreRound(){
        // Each of the four branches does the same for its seat: it sums the points left in hand
        // and doubles the sum once for each of firstCard and secondCard that is a seven. A seven
        // and a king score 25 + 3 = 28, then 56 with one seven and 112 with both. Both cards must
        // be set first, or getRank throws a NullPointerException.
        for ( Player player : players ) {
        	if ( player.getSeat() == Seat.ANDROID_ONE ) {
        		int sum = 0;
        		for ( int i = 0; i < player.getHand().size(); i++ ) {
        			sum += player.getHand().cardAt(i).getPoints();
        		}
        		
        		if ( firstCard.getRank() == Rank.SEVEN ) sum*=2;
        		
        		if ( secondCard.getRank() == Rank.SEVEN ) sum*=2;
        		
        		// The sum is appended to the seat's round list and added to its running total.
        		player.getSeat().getRoundScores().add(sum);
        		player.getSeat().setScore(player.getSeat().getScore() + sum);
        	}
        	else if ( player.getSeat() == Seat.ANDROID_TWO ) {
        		int sum = 0;
        		for ( int i = 0; i < player.getHand().size(); i++ ) {
        			sum += player.getHand().cardAt(i).getPoints();
        		}
        		
				if ( firstCard.getRank() == Rank.SEVEN ) sum*=2;
        		
        		if ( secondCard.getRank() == Rank.SEVEN ) sum*=2;
        		
        		player.getSeat().getRoundScores().add(sum);
        		player.getSeat().setScore(player.getSeat().getScore() + sum);
        	}
        	else if ( player.getSeat() == Seat.ANDROID_THREE ) {
        		int sum = 0;
        		for ( int i = 0; i < player.getHand().size(); i++ ) {
        			sum += player.getHand().cardAt(i).getPoints();
        		}
        		
				if ( firstCard.getRank() == Rank.SEVEN ) sum*=2;
        		
        		if ( secondCard.getRank() == Rank.SEVEN ) sum*=2;
        		
        		player.getSeat().getRoundScores().add(sum);
        		player.getSeat().setScore(player.getSeat().getScore() + sum);
        	}
        	else if ( player.getSeat() == Seat.HUMAN ) {
        		int sum = 0;
        		for ( int i = 0; i < player.getHand().size(); i++ ) {
        			sum += player.getHand().cardAt(i).getPoints();
        		}
        		
				if ( firstCard.getRank() == Rank.SEVEN ) sum*=2;
        		
        		if ( secondCard.getRank() == Rank.SEVEN ) sum*=2;
        		
        		player.getSeat().getRoundScores().add(sum);
        		player.getSeat().setScore(player.getSeat().getScore() + sum);
        	}
        	
        	
        }
	}
	
	/**
	 * Reads the seat totals directly, so it needs no Game instance; after the ascending sort the
	 * first element is the minimum.
	 */
	public static int lowestScore() {
		LinkedList<Integer>scores = new LinkedList<Integer>();
        scores.add(Seat.ANDROID_ONE.getScore());
        scores.add(Seat.ANDROID_TWO.getScore());
        scores.add(Seat.ANDROID_THREE.getScore());
        scores.add(Seat.HUMAN.getScore());
        Collections.sort(scores);
        
        return scores.getFirst();
	}
	
	public final LinkedList<Player> getPlayers() {
		return players;
	}

	public final Dealer getDealer() {
		return dealer;
	}
	
	public final Deck getDeck() {
		return deck;
	}
	
	public final void endRound() {
		roundEnded = true;
	}

	public final boolean isRoundEnded() {
		return roundEnded;
	}

	public final Player getCurrentPlayer() {
		return players.get(currentPlayerIndex);
	}
	
	public final int getCurrentPlayerIndex() {
		return currentPlayerIndex;
	}


	public final void setCurrentPlayerIndex(int currentPlayerIndex) {
		this.currentPlayerIndex = currentPlayerIndex;
	}


	public final Player getPreviousPlayer() {
		// Index 0 wraps to the last player, the human.
		return currentPlayerIndex != 0 ? players.get(currentPlayerIndex-1) 
                : players.getLast();
	}
	
	/**
	 * Reverses advancePlayer: 0 goes back to 3.
	 */
	public final void rewindPlayer(){
		if ( currentPlayerIndex != 0)
			currentPlayerIndex--;
		else currentPlayerIndex = 3;
	}

	public final int getPickCount() {
		return pickCount;
	}


	public final void setPickCount(int pickCount) {
		this.pickCount = pickCount;
	}


	public final int getLeadSuit() {
		return leadSuit;
	}


	public final void setLeadSuit(int leadSuit) {
		this.leadSuit = leadSuit;
	}


	public final boolean isAwaitingHuman() {
		return awaitingHuman;
	}


	public final void setAwaitingHuman(boolean awaitingHuman) {
		this.awaitingHuman = awaitingHuman;
	}


	public final boolean isTrumpCalled() {
		return trumpCalled;
	}


	public final void setTrumpCalled(boolean trumpCalled) {
		this.trumpCalled = trumpCalled;
	}


	public final void setFirstCard(Card card) {
		this.firstCard = card;
	}


	public final void setSecondCard(Card card) {
		this.secondCard = card;
	}
	
	public final boolean isFirstTrick() {
		return firstTrick;
	}

	public final void endFirstTrick() {
		this.firstTrick = false;
	}
	
}
