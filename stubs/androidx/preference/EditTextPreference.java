// Stands in for androidx.preference.EditTextPreference (AndroidX, not served here): g0 is its text.
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {
    public String g0;

    public EditTextPreference(Context context) {
        super(context);
    }
}
