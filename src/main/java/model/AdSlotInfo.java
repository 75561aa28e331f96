package model;

public class AdSlotInfo {

    // minutes the ad stays valid for this slot, 0 when unset
    public int expireMinutes;
}
