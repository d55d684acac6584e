// Stand-in for the Play Games leaderboards client: records each score.
package com.google.android.gms.internal.games_v2;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.games.LeaderboardClient;

public final class zzdq implements LeaderboardClient {
    private final zzay api;

    public zzdq(zzay api) {
        this.api = api;
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(api.intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("leaderboardId", leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        api.record("leaderboard submit " + leaderboardId + " " + score);
    }
}
