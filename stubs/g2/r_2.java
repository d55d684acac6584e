// Stand-in for the Play Games client's shared service registry.
package g2;

public final class r_2 {
    private static final r_2 INSTANCE = new r_2();

    public static r_2 a() {
        return INSTANCE;
    }
}
