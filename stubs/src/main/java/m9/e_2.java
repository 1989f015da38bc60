// Stand-in for Firebase's FirebaseApp (not served): initialising keeps the app context for the Firebase stand-ins.
package m9;

import android.content.Context;

public final class e_2 {
    private static e_2 instance;
    private final Context context;

    private e_2(Context context) {
        this.context = context;
    }

    public static e_2 p(Context context) {
        instance = new e_2(context.getApplicationContext());
        return instance;
    }

    public static e_2 getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
