package d.b.c;

import androidx.activity.ComponentActivity;

// The shrunk OnBackPressedDispatcher of an activity.
public final class e {
    public final ComponentActivity a;

    public e(ComponentActivity a) {
        this.a = a;
    }

    /** Runs the enabled back callbacks, else the activity's default back. */
    public final void a() {
        a.getOnBackPressedDispatcher().onBackPressed();
    }
}
