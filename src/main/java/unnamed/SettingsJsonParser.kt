/*
 * Contract for reading settings JSON; TypeTaggedHelper.TAG_1 implements it and is passed as its
 * own helper.
 */
package unnamed

import org.json.JSONObject

/** Turns a settings JSON into ReportingSettings. */
interface SettingsJsonParser {
    fun parseSettings(helper: TypeTaggedHelper, settingsJson: JSONObject): ReportingSettings
}
