// Stand-in for the Play Games achievements client: records each call.
package com.google.android.gms.internal.games_v2;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.games.AchievementsClient;

public final class zzcl implements AchievementsClient {
    private final zzay api;

    public zzcl(zzay api) {
        this.api = api;
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(api.intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    public void increment(String id, int steps) {
        api.record("achievement increment " + id + " " + steps);
    }

    public void unlock(String id) {
        api.record("achievement unlock " + id);
    }
}
