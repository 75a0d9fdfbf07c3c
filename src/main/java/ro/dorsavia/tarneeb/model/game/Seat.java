/*
 * One constant per table position, each holding a running total and a list of per-round scores; as
 * enum constants they live for the whole process and are shared by every Game.
 */
package ro.dorsavia.tarneeb.model.game;

import java.util.LinkedList;

public enum Seat {

	ANDROID_ONE(new LinkedList<Integer>()),
	ANDROID_TWO(new LinkedList<Integer>()),
	ANDROID_THREE(new LinkedList<Integer>()),
	HUMAN(new LinkedList<Integer>());
	
	private LinkedList<Integer> roundScores;	//scores of the rounds
	
	private int score;
	
	private Seat(LinkedList<Integer> roundScores) {
		
		this.roundScores = roundScores;
		score = 0;
		
	}
	
	public final LinkedList<Integer> getRoundScores() {
		
		return roundScores;
		
	}
	
	public final int getScore() {
		
		return score;
		
	}
	
	public final void setScore(int score) {
		
		this.score = score;
		
	}

}
