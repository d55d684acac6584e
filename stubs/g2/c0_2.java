// Stand-in for the Play Games session options: whether sessions are tracked.
package g2;

public final class c0_2 {
    public static final c0_2 d = new c0_2(false);
    private final boolean trackSessions;

    public c0_2(boolean trackSessions) {
        this.trackSessions = trackSessions;
    }

    public boolean c() {
        return trackSessions;
    }
}
