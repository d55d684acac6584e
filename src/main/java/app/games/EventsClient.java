/*
 * Declares event operations: incrementing an event by id by non-negative steps, and loading all
 * events or chosen ids, with a flag to force a reload.
 */
package app.games;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface EventsClient {
    void increment(@NonNull String id, @IntRange(from = 0) int steps);

    @NonNull
    Task<AnnotatedData<f2.b_2>> load(boolean forceReload);

    @NonNull
    Task<AnnotatedData<f2.b_2>> loadByIds(boolean forceReload, @NonNull String... ids);
}
