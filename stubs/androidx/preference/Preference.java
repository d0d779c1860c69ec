// Stands in for androidx.preference.Preference (AndroidX, not served here): a settings row; n is its context.
package androidx.preference;

import android.content.Context;

public class Preference {
    public final Context n;

    public Preference(Context context) {
        n = context;
    }
}
