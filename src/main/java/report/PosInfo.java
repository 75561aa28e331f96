/*
 * Pairs a position id with an ad id for report events.
 */
package report;

public class PosInfo {

    public String posId;
    public String adId;

    public PosInfo(String posId, String adId) {
        this.posId = posId;
        this.adId = adId;
    }
}
