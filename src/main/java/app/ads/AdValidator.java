/*
 * Decides whether an ad has expired and which launch action an ad's JSON calls for. getExpireTime
 * moves the ad's wall-clock timestamp onto the elapsedRealtime base and adds the lifetime chosen
 * by chooseLimit. logIfExpired compares that deadline with the current elapsedRealtime.
 * resolveAction picks a package name, checks whether it is installed and maps the result to 0, 1
 * or 2.
 */
package app.ads;

import config.ExpireConfig;

import apk.AppStatusManager;

import model.AdSlotInfo;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdValidator {

    public static final ConcurrentHashMap<String, Long> lastLogged = new ConcurrentHashMap<>();

    /**
     * True only when the URL's host equals the host of a decoded built-in URL or of the configured
     * main or backup server URL. A URL without a host gives false, and empty server settings are
     * skipped.
     */
    public static boolean isSameHost(String url) {
        String serverUrl = settings.ServerSettings.getServerUrl();
        String backupServerUrl = settings.ServerSettings.getBackupServerUrl();
        String host = Uri.parse(url).getHost();

        return host != null && (host.equals(Uri.parse(decoder.StringDecoder.decode(new byte[]{}, 218)).getHost()) ||
                (!TextUtils.isEmpty(serverUrl) && host.equals(Uri.parse(serverUrl).getHost())) ||
                (!TextUtils.isEmpty(backupServerUrl) && host.equals(Uri.parse(backupServerUrl).getHost())));
    }

    public static boolean isExpired(model.AdData ad) {
        return logIfExpired(getExpireTime(ad));
    }

    public static boolean isTypeThree(model.AdData ad) {
        if (ad == null) {
            return false;
        } else {
            return isTypeThreeCode(ad.getType());
        }
    }

    public static long getExpireTime(model.AdData ad) {
        long start = getStartTime(ad);
        int queryCode = getQueryCode(ad.getPosId(),
                ad.getSlotInfo(),
                ad.getAdType());
        // Minutes become milliseconds here: a start of 380000 with a 30-minute limit gives 380000
        // + 1800000 = 2180000.
        return start + chooseLimit(ad.getExpireMinutes(), queryCode) * 60 * 1000L;
    }

    public static int getQueryCode(String pid, AdSlotInfo impression, constants.AdType adType) {
        return ExpireConfig.getExpireMinutes(
                adType,
                pid,
                impression);
    }

    /**
     * If both limits are positive, the smaller wins: (30, 60) gives 30. If only one is positive,
     * it wins: (0, 60) gives 60. If neither is positive, the result falls back to 1560 minutes.
     */
    public static int chooseLimit(int limit1, int limit2) {
        if (limit2 <= 0 || limit1 <= 0) {
            return limit2 > 0 ? limit2 : (limit1 > 0 ? limit1 : 1560);
        } else {
            return Math.min(limit2, limit1);
        }
    }

    public static boolean isInstalledApp(Context context, model.AdData ad) {
        if (ad.isAppAd()) {
            String pkg = ad.getAppInfo().getPackageName();
            int status = AppStatusManager.getInstance().getAppStatus(context, pkg);
            if (status == 1) {
                return true;
            }
        }

        return false;
    }

    public static boolean logIfExpired(long deadline) {
        long current = SystemClock.elapsedRealtime();
        // A deadline of 0 or less never counts as expired. The overrun is split into hours,
        // minutes and seconds, so 3725000 ms is logged as 1, 2 and 5.
        if (current > deadline && deadline > 0) {
            long diff = current - deadline;
            String msg = String.format(decoder.StringDecoder.decode(new byte[]{}, 142),
                    current,
                    deadline,
                    diff / 3600000,
                    diff / 60000 % 60,
                    diff / 1000 % 60);
            GDTLogger.e(msg);
            return true;
        } else {
            return false;
        }
    }

    public static long getStartTime(model.AdData ad) {
        if (ad == null) {
            return SystemClock.elapsedRealtime();
        } else {
            // An invalid timestamp, or one in the future, falls back to now. A timestamp two
            // minutes old with elapsedRealtime at 500000 gives 380000.
            long delay = ad.getTimestamp();
            // 将墙上时间换算为开机时间基准
            return ad.isTimestampValid() && delay <= System.currentTimeMillis() ?
                    delay - System.currentTimeMillis() + SystemClock.elapsedRealtime()
                    : SystemClock.elapsedRealtime();
        }
    }

    public static boolean isCode25(JSONObject json) {
        return json != null && json.optInt(decoder.StringDecoder.decode(new byte[]{}, 120)) == 25;
    }

    public static int getDefaultType() {
        return 1;
    }

    public static boolean isCode1000(JSONObject json) {
        return json != null && json.optInt(decoder.StringDecoder.decode(new byte[]{}, 221)) == 1000;
    }

    /**
     * jsonObj must be non-null, since optJSONObject is called on it directly. Package sources are
     * tried in this order: AdJsonUtil package info, then a decoded constant package when the code
     * field is 25, then the entry object's package when the code is 1000.
     */
    public static int resolveAction(Context context, JSONObject jsonObj) {
        boolean hasPackageInfo = AdJsonUtil.hasPackageInfo(jsonObj);
        boolean code25 = isCode25(jsonObj);
        boolean code1000 = isCode1000(jsonObj);

        String pkg = null;
        String entryPkg = null;
        JSONObject entry = jsonObj.optJSONObject(decoder.StringDecoder.decode(new byte[]{}, 201));
        if (entry != null) {
            entryPkg = entry.optString(decoder.StringDecoder.decode(new byte[]{}, 36));
        }
        boolean hasPkg = code1000 && !TextUtils.isEmpty(entryPkg);
        if (!hasPackageInfo && !code25 && !hasPkg) {
            return 0;
        }

        if (hasPackageInfo) {
            pkg = AdJsonUtil.getPackageName(jsonObj);
        } else if (code25) {
            pkg = decoder.TextDecoder.decode(new byte[]{}, 54);
        } else if (hasPkg) {
            pkg = entryPkg;
        }

        boolean isInstalled = util.PackageUtil.isInstalled(context, pkg);
        int defaultType = jsonObj.optInt(decoder.StringDecoder.decode(new byte[]{}, 62));

        // Installed with type field 1 gives 2, and not installed with type 2 gives 1. Every other
        // case gives 0, including a missing field, which optInt reads as 0.
        return isInstalled && defaultType == 1 ? 2 :
                (!isInstalled && defaultType == 2 ? 1 : 0);
    }

    public static boolean isFinishedAction(model.AdData ad) {
        if (ad == null) {
            return false;
        } else {
            return isCodeFortySix(ad) || isTypeThree(ad);
        }
    }

    public static boolean isCodeFortySix(model.AdData ad) {
        if (ad == null) {
            return false;
        } else {
            return isFortySix(ad.getSubType());
        }
    }

    public static boolean isTypeThreeCode(int code) {
        return code == 3;
    }

    public static boolean isFortySix(int code) {
        return code == 46;
    }
}
