// Stand-in for the Play Games loaded event totals, by event id.
package f2;

import java.util.Map;

public final class b_2 {
    public final Map<String, Integer> totals;

    public b_2(Map<String, Integer> totals) {
        this.totals = totals;
    }
}
