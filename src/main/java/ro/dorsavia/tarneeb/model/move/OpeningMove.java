/*
 * A move with no data of its own, so two OpeningMoves are equal whenever their inherited ordinal
 * matches.
 */
package ro.dorsavia.tarneeb.model.move;

public class OpeningMove extends Move {
	private int priority=3;
}
