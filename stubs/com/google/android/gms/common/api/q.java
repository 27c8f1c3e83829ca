// Stand-in for the sign-in and Play Games client (those services are not rebuilt): connecting
// always succeeds here, scores and unlocked achievements are kept in memory, and the
// leaderboard and achievement screens are Intents that no app on this machine answers.
package com.google.android.gms.common.api;

import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class q {
    public static final String ACTION_LEADERBOARDS = "com.google.android.gms.common.api.q.LEADERBOARDS";
    public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.common.api.q.ACHIEVEMENTS";

    /** Best score by leaderboard id, and the achievement ids unlocked. */
    public final Map<String, Long> scores = new HashMap<>();
    public final Set<String> achievements = new LinkedHashSet<>();
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void submitScore(String leaderboardId, long score) {
        Long best = scores.get(leaderboardId);
        if (best == null || score > best)
            scores.put(leaderboardId, score);
    }

    public void unlock(String achievementId) {
        achievements.add(achievementId);
    }

    public Intent getLeaderboardsIntent() {
        return new Intent(ACTION_LEADERBOARDS);
    }

    public Intent getAchievementsIntent() {
        return new Intent(ACTION_ACHIEVEMENTS);
    }
}
