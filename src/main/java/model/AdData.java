/*
 * Holds one received ad's fields as public values with getters. isAppAd tests whether app info is
 * attached, and isTimestampValid tests for a positive receive time.
 */
package model;

import constants.AdType;

public class AdData {

    public int type;
    public int subType;
    public String posId;
    public AdSlotInfo slotInfo;
    public AdType adType;
    public int expireMinutes;
    public AppInfo appInfo;
    // wall-clock milliseconds when the ad was received
    public long timestamp;

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getPosId() {
        return posId;
    }

    public AdSlotInfo getSlotInfo() {
        return slotInfo;
    }

    public AdType getAdType() {
        return adType;
    }

    public int getExpireMinutes() {
        return expireMinutes;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isAppAd() {
        return appInfo != null;
    }

    /**
     * A zero timestamp, the field's default, means no receive time was set.
     */
    public boolean isTimestampValid() {
        return timestamp > 0;
    }
}
