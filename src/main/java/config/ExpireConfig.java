/*
 * Resolves an ad's lifetime in minutes. A positive slot value wins, then the server setting for
 * the position id, then the setting for the ad type's name, otherwise 0.
 */
package config;

import constants.AdType;
import model.AdSlotInfo;
import settings.ServerSettings;

public class ExpireConfig {

    public static int getExpireMinutes(AdType adType, String posId, AdSlotInfo slotInfo) {
        if (slotInfo != null && slotInfo.expireMinutes > 0) {
            return slotInfo.expireMinutes;
        }
        String minutes = ServerSettings.getSetting("expire_minutes." + posId);
        if (minutes == null && adType != null) {
            minutes = ServerSettings.getSetting("expire_minutes." + adType.name());
        }
        return minutes == null ? 0 : Integer.parseInt(minutes.trim());
    }
}
