// Stand-in for the Swarm service's leaderboards: a submitted score is kept on this device, per
// leaderboard, instead of being sent to the service.
package com.swarmconnect;

import java.util.HashMap;
import java.util.Map;

public class SwarmLeaderboard {

    public static final Map<Integer, Float> submitted = new HashMap<Integer, Float>();

    public static void submitScore(final int leaderboardId, final float score) {
        submitted.put(leaderboardId, score);
    }
}
