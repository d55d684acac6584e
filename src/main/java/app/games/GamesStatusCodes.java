package app.games;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Default texts of status codes, and the status a code stands for.
 */
public final class GamesStatusCodes {
    @NonNull
    public static String getStatusString(int statusCode) {
        return CommonStatusCodes.getStatusCodeString(statusCode);
    }

    @NonNull
    public static Status getStatus(int statusCode) {
        return GamesStatusFactory.createStatus(statusCode);
    }
}
