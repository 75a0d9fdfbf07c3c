/*
 * Computer-controlled player: it marks itself non-human and attaches an AndroidStrategy that
 * chooses its moves.
 */
package ro.dorsavia.tarneeb.model.game;

public final class AndroidPlayer extends Player {

	public AndroidPlayer(Game game) {
		super(game);
		setHuman(false);
		strategy = new AndroidStrategy(this, game);
	}

}
