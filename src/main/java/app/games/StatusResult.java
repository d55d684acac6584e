/*
 * Result type that carries only a Status; the private constructor makes fromStatus the single way
 * to create one.
 */
package app.games;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public final class StatusResult extends com.google.android.gms.common.api.k_2 {
    private StatusResult(Status status) {
        super(status);
    }

    @NonNull
    public static StatusResult fromStatus(@NonNull Status status) {
        return new StatusResult(status);
    }
}
