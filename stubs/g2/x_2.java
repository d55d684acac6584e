// Stand-in for the Play Games session tracker of an application.
package g2;

import android.app.Application;

public final class x_2 {
    final Application application;

    private x_2(Application application) {
        this.application = application;
    }

    public static x_2 b(Application application) {
        return new x_2(application);
    }
}
