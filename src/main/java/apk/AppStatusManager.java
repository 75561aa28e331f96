/*
 * Reports whether a package is installed as 1 or 0 by asking PackageUtil, through one lazily
 * created instance that callers share.
 */
package apk;

import android.content.Context;

import util.PackageUtil;

public class AppStatusManager {

    public static volatile AppStatusManager instance;

    public static AppStatusManager getInstance() {
        // This is double-checked locking. Because the field is volatile, the unlocked first check
        // sees a fully built instance.
        if (instance == null) {
            synchronized (AppStatusManager.class) {
                if (instance == null) {
                    instance = new AppStatusManager();
                }
            }
        }
        return instance;
    }

    // 1 when the package is installed, else 0
    public int getAppStatus(Context context, String packageName) {
        return PackageUtil.isInstalled(context, packageName) ? 1 : 0;
    }
}
