package d.b.c;

import androidx.appcompat.app.AppCompatActivity;

// The shrunk AppCompatActivity.
public class h extends AppCompatActivity {
    /** The back dispatcher: a() runs the activity's default back. */
    public final e f = new e(this);

    /** The delegate. */
    public final i n() {
        return new i(getDelegate());
    }

    /** The action bar. */
    public final a o() {
        return new a(getSupportActionBar());
    }
}
