package d.b.c;

import androidx.appcompat.app.ActionBar;

// The shrunk ActionBar.
public final class a {
    public final ActionBar a;

    public a(ActionBar a) {
        this.a = a;
    }

    public final void m(boolean z) {
        a.setDisplayHomeAsUpEnabled(z);
    }

    public final void n(boolean z) {
        a.setDisplayShowHomeEnabled(z);
    }
}
