/*
 * Declares leaderboard operations: one returns a Task that completes with an Intent for a given
 * leaderboard id, the other submits a score. The nested wrapper lets a score buffer be released
 * through the Releasable interface.
 */
package app.games;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.tasks.Task;

import leaderboard.LeaderboardInfo;
import leaderboard.ScoreBuffer;

public interface LeaderboardClient {
    @NonNull
    Task<Intent> getLeaderboardIntent(@NonNull String leaderboardId);

    /**
     * Returns void, so callers receive no completion or failure signal from the submission.
     */
    void submitScore(@NonNull String leaderboardId, long score);

    /**
     * Releasable whose release() only calls the ScoreBuffer's release. The leaderboard is held, but
     * release does not touch it.
     */
    class ReleasableWrapper implements Releasable {
        @Nullable
        private final LeaderboardInfo leaderboard;
        private final ScoreBuffer scores;

        /**
         * The scores argument must be non-null because release() dereferences it, while
         * leaderboard may be null.
         */
        public ReleasableWrapper(@Nullable LeaderboardInfo leaderboard, @NonNull ScoreBuffer scores) {
            this.leaderboard = leaderboard;
            this.scores = scores;
        }

        @Override
        public void release() {
            this.scores.release();
        }
    }
}
