/*
 * Sends report events as JSON over HTTP POST. reportWithValues builds a ReportEvent, and
 * reportEvent serialises it on ThreadPools.singleExecutor. It posts to the main server first and
 * tries the backup only if that fails. Failures are only logged and never reach the caller.
 */
package report;

import app.ads.ThreadPools;

import com.qq.e.comm.util.GDTLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

import settings.ServerSettings;

public class Reporter {

    public static void reportEvent(final ReportEvent event) {
        ThreadPools.singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = event.toJson().toString();
                } catch (JSONException e) {
                    GDTLogger.e("Cannot build report event " + event.eventId + ": " + e);
                    return;
                }
                // && short-circuits, so a successful main post sends nothing to the backup.
                if (!post(ServerSettings.getServerUrl(), body)
                        && !post(ServerSettings.getBackupServerUrl(), body)) {
                    GDTLogger.e("Report failed on both servers: " + body);
                }
            }
        });
    }

    public static void reportWithPosInfo(int eventId, PosInfo posInfo, int action, ReportParams params) {
        // Passes action as the code and no duration, so duration stays 0 in the JSON.
        reportWithValues(eventId, posInfo, action, null, params);
    }

    public static void reportWithValues(int eventId, PosInfo posInfo, Integer code, Integer duration,
                                        ReportParams params) {
        ReportEvent event = new ReportEvent(eventId);
        event.setPosInfo(posInfo);
        // A null code or duration leaves that field at 0, which toJson still writes.
        if (code != null) {
            event.setCode(code);
        }
        if (duration != null) {
            event.setDuration(duration);
        }
        event.setParams(params);
        reportEvent(event);
    }

    // true when the server answered 2xx
    public static boolean post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            // A malformed URL or a refused connection throws an IOException, so post returns false
            // instead of propagating.
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Five-second connect and read limits bound how long one post can hold the executor.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            // For example, a 204 counts as success, while 302 or 500 do not.
            int status = conn.getResponseCode();
            return status >= 200 && status < 300;
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) {
                // This runs on every path, whether the post succeeded, got a non-2xx status or
                // threw, as long as a connection object exists.
                conn.disconnect();
            }
        }
    }
}
