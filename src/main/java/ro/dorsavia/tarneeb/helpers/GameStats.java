/*
 * Process-wide singleton that holds settings and lifetime counters backed by the default
 * SharedPreferences. loadPreferences has to run before any recording, because it stores the
 * Context that save writes through. recordRound and addSpecialAchievement change the counters and
 * then write all five back at once. The static firstPlayer can be loaded on its own without the
 * instance.
 */
package ro.dorsavia.tarneeb.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.swarmconnect.SwarmLeaderboard;

import java.util.LinkedList;

/**
 * The settings and the recorded statistics, read from and saved to the default preferences.
 */
public final class GameStats {

	private static final int LEADERBOARD_ID = 1;

	/**
	 * Created on first use with all counters at 0, until loadPreferences fills them.
	 */
	private static GameStats instance;

	/**
	 * The index of the seat that opens the next round, 0..3 as in Game's player list.
	 */
	public static int firstPlayer;

	private Context context;
	private String deck;
	private String texture;

	private int gamesPlayed;
	private int gamesWon;
	private int bestScore;	//lowest score the human won a game with, 0 before any win
	private int rounds;
	private int specialAchievements;

	public static GameStats getInstance() {
		if ( instance == null ) {
			instance = new GameStats();
		}
		return instance;
	}

	/**
	 * A missing preference gives seat 0.
	 */
	public static void loadFirstPlayer(final Context context) {
		firstPlayer = PreferenceManager.getDefaultSharedPreferences(context).getInt("firstPlayerPref", 0);
	}

	public final void loadPreferences(final Context context) {
		// save() writes through this context, so a recording made before this call has no context
		// to write with.
		this.context = context;
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		deck = pref.getString("deck", "Default");
		texture = pref.getString("texture", "Green Felt");
		loadFirstPlayer(context);

		gamesPlayed = pref.getInt("gamesPlayed", 0);
		gamesWon = pref.getInt("gamesWon", 0);
		bestScore = pref.getInt("bestScore", 0);
		rounds = pref.getInt("rounds", 0);
		specialAchievements = pref.getInt("specialAchievements", 0);
	}

	/**
	 * Counts one finished game, won when the human's score is the winning one, and the rounds it
	 * took.
	 */
	public final void recordRound(final int winningScore, final int humanScore, final LinkedList<Integer> roundScores) {
		gamesPlayed++;
		if ( humanScore == winningScore ) {
			gamesWon++;
			// The first win always sets the best score, since bestScore starts at 0 and the
			// lower-is-better test alone would never replace it. For example, wins at 40 and then
			// 55 leave 40, and a later win at 30 makes it 30.
			if ( gamesWon == 1 || winningScore < bestScore ) {
				bestScore = winningScore;
			}
		}
		// Grows by the number of round scores, so three entries add 3 and an empty list adds
		// nothing.
		rounds += roundScores.size();
		save();
	}

	public final void addSpecialAchievement() {
		specialAchievements++;
		save();
	}

	/**
	 * Nothing is submitted before the first win, so the starting best score of 0 never reaches the
	 * leaderboard.
	 */
	public final void submitScores() {
		if ( gamesWon > 0 ) {
			SwarmLeaderboard.submitScore(LEADERBOARD_ID, bestScore);
		}
	}

	/**
	 * All five counters are written in one edit and committed synchronously on the calling thread.
	 */
	private void save() {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("gamesPlayed", gamesPlayed)
				.putInt("gamesWon", gamesWon)
				.putInt("bestScore", bestScore)
				.putInt("rounds", rounds)
				.putInt("specialAchievements", specialAchievements)
				.commit();
	}

	public final String getDeck() {
		return deck;
	}

	public final String getTexture() {
		return texture;
	}

	public final int getGamesPlayed() {
		return gamesPlayed;
	}

	public final int getGamesWon() {
		return gamesWon;
	}

	public final int getBestScore() {
		return bestScore;
	}

	public final int getRounds() {
		return rounds;
	}

	public final int getSpecialAchievements() {
		return specialAchievements;
	}

}
