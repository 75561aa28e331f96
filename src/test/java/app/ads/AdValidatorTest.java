/*
 * Exercises AdValidator's static checks under Robolectric. It covers local-host URL matching, ad
 * expiry and limit choice, the order of expiry lookups, installed-app detection through the shadow
 * PackageManager, action resolution from ad JSON, and finished-action detection.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import constants.AdType;

import java.time.Duration;

import model.AdData;
import model.AdSlotInfo;
import model.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AdValidatorTest {

    Context context = RuntimeEnvironment.getApplication();

    /**
     * Turns a numeric id into a JSON key with StringDecoder, which ignores its byte array, so only
     * the id matters.
     */
    static String key(int id) {
        return decoder.StringDecoder.decode(new byte[]{}, id);
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with Robolectric's shadow PackageManager so that getPackageInfo
        // finds it.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void isSameHost() {
        // Local hosts pass with or without a port; another host, and a relative path with no host,
        // both fail.
        assertTrue(AdValidator.isSameHost("http://127.0.0.1:9000/x"));
        assertTrue(AdValidator.isSameHost("https://localhost/y"));
        assertFalse(AdValidator.isSameHost("http://example.com/report"));
        assertFalse(AdValidator.isSameHost("/relative/path"));
    }

    @Test
    public void isExpired() {
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        AdData ad = new AdData();
        ad.adType = AdType.UNIFIED_INTERSTITIAL;
        ad.timestamp = System.currentTimeMillis() - 31 * 60000L;
        // With no slot or per-ad limit, a 31-minute-old interstitial is expired and a
        // 29-minute-old one is not, so the default limit here lies between 29 and 31 minutes.
        assertTrue(AdValidator.isExpired(ad));
        ad.timestamp = System.currentTimeMillis() - 29 * 60000L;
        assertFalse(AdValidator.isExpired(ad));
        ad.expireMinutes = 20;
        // A per-ad limit of 20 minutes overrides that default, so the 29-minute-old ad now counts
        // as expired.
        assertTrue(AdValidator.isExpired(ad));

        // When both values are 0 the result is 1560. When only one is nonzero, that one is
        // returned. When both are nonzero, the second wins, giving 7.
        assertEquals(1560, AdValidator.chooseLimit(0, 0));
        assertEquals(7, AdValidator.chooseLimit(7, 0));
        assertEquals(9, AdValidator.chooseLimit(0, 9));
        assertEquals(7, AdValidator.chooseLimit(9, 7));
    }

    @Test
    public void expireConfigPrefersSlotThenPosIdThenAdType() {
        // Sets the position's expiry directly in the loaded settings.
        settings.ServerSettings.properties.setProperty("expire_minutes.pos9", "12");
        AdSlotInfo slot = new AdSlotInfo();
        // An empty slot with expireMinutes 0 falls through to the pos9 setting, 12. pos1 has no
        // position setting here, so 45 is expected from the ad-type lookup.
        assertEquals(12, AdValidator.getQueryCode("pos9", slot, AdType.UNIFIED_INTERSTITIAL));
        assertEquals(45, AdValidator.getQueryCode("pos1", slot, AdType.UNIFIED_INTERSTITIAL_FULLSCREEN));
        // With no slot and no ad type, only the position lookup remains; it finds nothing, so the
        // result is 0.
        assertEquals(0, AdValidator.getQueryCode("pos1", null, null));
        slot.expireMinutes = 5;
        // A positive slot value wins even over the pos9 setting.
        assertEquals(5, AdValidator.getQueryCode("pos9", slot, AdType.UNIFIED_INTERSTITIAL));
    }

    @Test
    public void isInstalledApp() {
        install("com.example.installed");
        AdData ad = new AdData();
        // An ad with no app info counts as not installed, and so does one naming a missing
        // package.
        assertFalse(AdValidator.isInstalledApp(context, ad));
        ad.appInfo = new AppInfo();
        ad.appInfo.packageName = "com.example.missing";
        assertFalse(AdValidator.isInstalledApp(context, ad));
        ad.appInfo.packageName = "com.example.installed";
        assertTrue(AdValidator.isInstalledApp(context, ad));
    }

    @Test
    public void resolveAction() throws Exception {
        install("com.example.installed");
        // When the key-62 value is 1, an installed pkg_name yields 2; when it is 2, the same
        // package yields 0.
        assertEquals(2, AdValidator.resolveAction(context,
                new JSONObject().put("pkg_name", "com.example.installed").put(key(62), 1)));
        assertEquals(0, AdValidator.resolveAction(context,
                new JSONObject().put("pkg_name", "com.example.installed").put(key(62), 2)));
        // With a key-62 value of 2, a nested object naming a missing package yields 1, and so does
        // a key-120 entry. With neither present and a value of 1, the result is 0.
        assertEquals(1, AdValidator.resolveAction(context, new JSONObject().put(key(221), 1000)
                .put(key(201), new JSONObject().put(key(36), "com.example.missing")).put(key(62), 2)));
        assertEquals(1, AdValidator.resolveAction(context, new JSONObject().put(key(120), 25).put(key(62), 2)));
        assertEquals(0, AdValidator.resolveAction(context, new JSONObject().put(key(62), 1)));
    }

    @Test
    public void isFinishedAction() {
        AdData ad = new AdData();
        // Null and a fresh ad are not finished; either type 3 or subType 46 on its own makes an ad
        // finished.
        assertFalse(AdValidator.isFinishedAction(null));
        assertFalse(AdValidator.isFinishedAction(ad));
        ad.type = 3;
        assertTrue(AdValidator.isFinishedAction(ad));
        ad.type = 0;
        ad.subType = 46;
        assertTrue(AdValidator.isFinishedAction(ad));
    }
}
