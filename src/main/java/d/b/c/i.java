package d.b.c;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

// The shrunk AppCompatDelegate.
public final class i {
    public final AppCompatDelegate a;

    public i(AppCompatDelegate a) {
        this.a = a;
    }

    /** Makes the toolbar the action bar. */
    public final void x(Toolbar toolbar) {
        a.setSupportActionBar(toolbar);
    }
}
