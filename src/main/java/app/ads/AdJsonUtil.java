/*
 * Reads an ad JSON's pkg_name; hasPackageInfo is false when that field is missing or empty.
 */
package app.ads;

import android.text.TextUtils;

import org.json.JSONObject;

public class AdJsonUtil {

    public static String getPackageName(JSONObject json) {
        return json.optString("pkg_name");
    }

    public static boolean hasPackageInfo(JSONObject json) {
        return !TextUtils.isEmpty(getPackageName(json));
    }
}
