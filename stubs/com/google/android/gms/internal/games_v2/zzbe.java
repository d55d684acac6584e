// Stand-in for the Play Games real-time service connection.
package com.google.android.gms.internal.games_v2;

public final class zzbe {
    public static zzbe zza(zzby service) {
        return new zzbe();
    }
}
