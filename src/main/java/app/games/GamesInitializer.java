/*
 * Passes the given Context straight to zzby.zzc and does nothing else; the class holds no state of
 * its own.
 */
package app.games;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.android.gms.internal.games_v2.zzal;
import com.google.android.gms.internal.games_v2.zzby;

@RequiresApi(19)
@zzal
public final class GamesInitializer {
    @zzal
    public static void initialize(@NonNull Context context) {
        zzby.zzc(context);
    }
}
