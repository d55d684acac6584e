/*
 * Declares one call that returns a Task for the current player as a Player2.
 */
package app.games;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface PlayersClient {

    @NonNull
    Task<Player2> getCurrentPlayer();
}
