/*
 * Declares the achievements operations: a task that yields an Intent for showing achievements,
 * plus non-negative step increments and unlocks by id.
 */
package app.games;

import android.content.Intent;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface AchievementsClient {

    @NonNull
    Task<Intent> getAchievementsIntent();

    void increment(@NonNull String id, @IntRange(from = 0) int steps);

    void unlock(@NonNull String id);
}
