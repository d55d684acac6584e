// Stand-in for the Play Games players client: nobody is signed in, so the current player is refused.
package com.google.android.gms.internal.games_v2;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.games.Player2;
import app.games.PlayersClient;
import app.games.TaskStatusUtils;

public final class zzem implements PlayersClient {
    private final zzay api;

    public zzem(zzay api) {
        this.api = api;
    }

    public Task<Player2> getCurrentPlayer() {
        TaskCompletionSource<Player2> source = new TaskCompletionSource<>();
        TaskStatusUtils.failWithStatusCode(source, CommonStatusCodes.SIGN_IN_REQUIRED);
        return source.getTask();
    }
}
