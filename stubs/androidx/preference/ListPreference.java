// Stands in for androidx.preference.ListPreference (AndroidX, not served here).
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {
    private String value;

    public ListPreference(Context context) {
        super(context);
    }

    public void setValue(String value) {
        // Only keeps the value, unlike AndroidX, which also persists it.
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
