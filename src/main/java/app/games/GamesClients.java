/*
 * Static factories that return a new client object on every call. Each method first calls
 * zzby.zzb(), then passes zzay.zza(zzby.zza()) to the client's constructor, so the two zzby calls
 * always run in that order before construction.
 */
package app.games;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.android.gms.internal.games_v2.zzal;
import com.google.android.gms.internal.games_v2.zzay;
import com.google.android.gms.internal.games_v2.zzbe;
import com.google.android.gms.internal.games_v2.zzby;
import com.google.android.gms.internal.games_v2.zzcl;
import com.google.android.gms.internal.games_v2.zzcs;
import com.google.android.gms.internal.games_v2.zzcv;
import com.google.android.gms.internal.games_v2.zzdq;
import com.google.android.gms.internal.games_v2.zzem;

@RequiresApi(19)
@zzal
public final class GamesClients {
    @NonNull
    @zzal
    public static AchievementsClient getAchievementsClient(@NonNull Activity activity) {
        // Runs before the client is built; every factory in this class starts with this same call.
        zzby.zzb();
        return new zzcl(zzay.zza(zzby.zza()));
    }

    @NonNull
    @zzal
    public static EventsClient getEventsClient(@NonNull Activity activity) {
        zzby.zzb();
        return new zzcs(zzay.zza(zzby.zza()));
    }

    @NonNull
    @zzal
    public static RealTimeClient getRealTimeClient(@NonNull Activity activity) {
        zzby.zzb();
        // Unlike the other factories, this one builds its client from two values,
        // zzbe.zza(zzby.zza()) and zzay.zza(zzby.zza()), so zzby.zza() is called twice here.
        return new zzcv(zzbe.zza(zzby.zza()), zzay.zza(zzby.zza()));
    }

    @NonNull
    @zzal
    public static LeaderboardClient getLeaderboardsClient(@NonNull Activity activity) {
        zzby.zzb();
        return new zzdq(zzay.zza(zzby.zza()));
    }

    @NonNull
    @zzal
    public static PlayersClient getPlayersClient(@NonNull Activity activity) {
        zzby.zzb();
        return new zzem(zzay.zza(zzby.zza()));
    }
}
