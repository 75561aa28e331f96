/*
 * Runs real local HTTP servers and checks the exact JSON that the reporting helpers post. Each
 * server records every body it receives, tagged with its own port. sent() waits for queued reports
 * before the assertions read the list, and the servers are stopped after each test so their ports
 * can be reused.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import report.PosInfo;
import report.ReportParams;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    final List<HttpServer> servers = new ArrayList<>();
    /**
     * A copy-on-write list is used because server handler threads add to it while the test thread
     * reads.
     */
    final List<JSONObject> received = new CopyOnWriteArrayList<>();

    void serve(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The \A delimiter makes next() return the whole body as one token.
                String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                try {
                    // Adds a port field so a test can tell which server got the post; being added
                    // last, it ends the expected JSON strings.
                    received.add(new JSONObject(body).put("port", port));
                } catch (Exception e) {
                    // Wrapping the error as an IOException fits handle's signature.
                    throw new IOException(e);
                }
                // A length of -1 means no response body; the 200 status makes Reporter.post count
                // the send as a success.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        servers.add(server);
    }

    List<JSONObject> sent() throws Exception {
        // Submitting a no-op and waiting on it returns only after the executor reaches it, which
        // relies on reports running in submission order ahead of it.
        ThreadPools.singleExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        }).get();
        return received;
    }

    @After
    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    @Test
    public void reportsEventsToServer() throws Exception {
        // Only port 8091 is served, so the main server URL in the settings must use that port.
        serve(8091);
        AdEventReporter.reportEvent2300004(new PosInfo("pos1", "ad1"), 250);
        AdEventReporter.reportEventWithDuration(null, 7, 300);
        InterstitialErrorReporter.reportInterstitialError(constants.AdType.UNIFIED_INTERSTITIAL, false,
                new PosInfo("pos2", "ad2"), 3, new Exception("load failed"));
        InterstitialErrorReporter.reportInterstitialError(constants.AdType.UNIFIED_INTERSTITIAL_FULLSCREEN, true,
                null, 4, null);
        InterstitialErrorReporter.reportInterstitialError(null, false, null, 5, new Exception());
        ReportParams params = new ReportParams();
        params.put("k", "v");
        ReportHelper.reportWithErrorInfo(9, 2, 11, params);
        ReportHelper.reportWithCode(10, 12);
        ReportHelper.reportSimple(11);

        List<JSONObject> sent = sent();
        // There are eight calls but only seven posts, because the error report with a null ad type
        // sends nothing.
        assertEquals(7, sent.size());
        // The key order follows insertion in toJson: event_id, pos_id, ad_id, code, duration, then
        // params, with the server's port last.
        assertEquals("{\"event_id\":2300004,\"pos_id\":\"pos1\",\"ad_id\":\"ad1\",\"code\":0,\"duration\":250,\"port\":8091}",
                sent.get(0).toString());
        // A null position leaves out the pos_id and ad_id keys.
        assertEquals("{\"event_id\":2300005,\"code\":7,\"duration\":300,\"port\":8091}", sent.get(1).toString());
        JSONObject error = sent.get(2);
        // An interstitial error with an exception posts event 1031008 and carries the exception
        // message in params, under a key built by the decoder.
        assertEquals(1031008, error.getInt("event_id"));
        assertEquals("pos2", error.getString("pos_id"));
        assertEquals(3, error.getInt("code"));
        assertEquals("load failed",
                error.getJSONObject("params").getString(decoder.StringDecoder.decode(new byte[]{}, 40)));
        // The fullscreen case posts event 1030009, and with no exception there is no params key.
        assertEquals("{\"event_id\":1030009,\"code\":4,\"duration\":0,\"port\":8091}", sent.get(3).toString());
        // The arguments map to event 9, code 2 and duration 11, with the params map nested.
        assertEquals("{\"event_id\":9,\"code\":2,\"duration\":11,\"params\":{\"k\":\"v\"},\"port\":8091}",
                sent.get(4).toString());
        assertEquals("{\"event_id\":10,\"code\":12,\"duration\":0,\"port\":8091}", sent.get(5).toString());
        // reportSimple still writes code and duration as 0 rather than leaving them out.
        assertEquals("{\"event_id\":11,\"code\":0,\"duration\":0,\"port\":8091}", sent.get(6).toString());
    }

    @Test
    public void fallsBackToBackupServer() throws Exception {
        // Only 8092 is listening, so the main post fails and the backup URL on 8092 receives the
        // single event.
        serve(8092);
        ReportHelper.reportWithTwoValues(12, 1, 2);
        List<JSONObject> sent = sent();
        assertEquals(1, sent.size());
        // The port tag shows that the backup server, not the main one, took the event.
        assertEquals(8092, sent.get(0).getInt("port"));
        assertEquals(12, sent.get(0).getInt("event_id"));
    }
}
