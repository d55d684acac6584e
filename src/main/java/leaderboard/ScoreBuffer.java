/*
 * Holds leaderboard scores in a DataHolder and releases them by closing that holder, so the buffer
 * must not be read after release.
 */
package leaderboard;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.data.DataHolder;

/**
 * Leaderboard scores held in a DataHolder until released.
 */
public final class ScoreBuffer implements Releasable {
    private final DataHolder dataHolder;

    public ScoreBuffer(@NonNull DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    @Override
    public void release() {
        dataHolder.close();
    }
}
