/*
 * Builds Status objects that pair a code with its default text, taken from GamesStatusCodes and in
 * turn from CommonStatusCodes.
 */
package app.games;

import android.app.PendingIntent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;

/**
 * Builds a games status carrying the default text of its code.
 */
public final class GamesStatusFactory {
    @NonNull
    public static Status createStatus(int statusCode) {
        // Passes a null resolution, so the resulting status carries no intent to resolve it.
        return createStatusWithResolution(statusCode, null);
    }

    @NonNull
    public static Status createStatusWithResolution(int statusCode, @Nullable PendingIntent resolution) {
        return new Status(statusCode, GamesStatusCodes.getStatusString(statusCode), resolution);
    }
}
