/*
 * Collects one report's event id, position, code, duration and extra params, and turns them into a
 * flat JSON object for sending.
 */
package report;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEvent {

    public int eventId;
    public PosInfo posInfo;
    public int code;
    public long duration;
    public ReportParams params;

    public ReportEvent(int eventId) {
        this.eventId = eventId;
    }

    public void setPosInfo(PosInfo posInfo) {
        this.posInfo = posInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setParams(ReportParams params) {
        this.params = params;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("event_id", eventId);
        // Without position info, the pos_id and ad_id keys are left out rather than written as
        // null.
        if (posInfo != null) {
            json.put("pos_id", posInfo.posId);
            json.put("ad_id", posInfo.adId);
        }
        json.put("code", code);
        json.put("duration", duration);
        if (params != null) {
            // Params are nested as their own JSON object built from the map; when params is null,
            // no params key is added.
            json.put("params", new JSONObject(params));
        }
        return json;
    }
}
