// Stand-in for the Play Games events client: adds up increments and loads the totals.
package com.google.android.gms.internal.games_v2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.games.EventsClient;
import app.games.AnnotatedData;

public final class zzcs implements EventsClient {
    private final zzay api;

    public zzcs(zzay api) {
        this.api = api;
    }

    public void increment(String id, int steps) {
        api.record("event increment " + id + " " + steps);
        api.service.events.merge(id, steps, Integer::sum);
    }

    /**
     * forceReload is ignored and the totals are copied from this process's counts, whereas Play
     * Games fetches fresh data from its server when it is true.
     */
    public Task<AnnotatedData<f2.b_2>> load(boolean forceReload) {
        return Tasks.forResult(new AnnotatedData<>(new f2.b_2(new LinkedHashMap<>(api.service.events)), false));
    }

    public Task<AnnotatedData<f2.b_2>> loadByIds(boolean forceReload, String... ids) {
        Map<String, Integer> totals = new LinkedHashMap<>(api.service.events);
        List<String> wanted = Arrays.asList(ids);
        totals.keySet().retainAll(wanted);
        return Tasks.forResult(new AnnotatedData<>(new f2.b_2(totals), false));
    }
}
