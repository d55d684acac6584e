// Stand-in for the Play Games players client: the current player is the Play Games answer the code driving the run set in signin.SignInService, else sign-in is required.
package com.google.android.gms.internal.games_v2;

import android.content.ContentValues;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.games.Player2;
import app.games.PlayerEntity;
import app.games.PlayersClient;
import app.games.TaskStatusUtils;
import signin.SignInService;

public final class zzem implements PlayersClient {
    private final zzay api;

    public zzem(zzay api) {
        this.api = api;
    }

    public Task<Player2> getCurrentPlayer() {
        TaskCompletionSource<Player2> source = new TaskCompletionSource<>();
        SignInService.Answer answer = SignInService.INSTANCE.signIn("playgames");
        if (answer == null || answer.getError() != null) {
            TaskStatusUtils.failWithStatusCode(source, CommonStatusCodes.SIGN_IN_REQUIRED);
        } else {
            ContentValues row = new ContentValues();
            row.put("external_player_id", answer.getUid());
            row.put("profile_name", answer.getName());
            DataHolder holder = DataHolder.builder(new String[]{"external_player_id", "profile_name"}).withRow(row).build(0);
            source.setResult(new PlayerEntity(holder, 0, null));
            holder.close();
        }
        return source.getTask();
    }
}
