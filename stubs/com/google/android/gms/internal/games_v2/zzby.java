// Stand-in for the Play Games service's process-wide state: the app context, and the calls it received.
package com.google.android.gms.internal.games_v2;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class zzby {
    private static zzby service;
    final Context context;
    public final List<String> calls = new ArrayList<>();
    final Map<String, Integer> events = new LinkedHashMap<>();

    private zzby(Context context) {
        this.context = context;
    }

    public static void zzc(Context context) {
        service = new zzby(context.getApplicationContext());
    }

    public static void zzb() {
        Preconditions.checkState(service != null, "GamesInitializer.initialize was not called");
    }

    public static zzby zza() {
        return service;
    }
}
