/*
 * Sends timing events through report.Reporter. Each wrapper fixes an event id, and reportEvent
 * builds one ReportEvent carrying the position info and duration and hands it off.
 */
package app.ads;

public class AdEventReporter {

    public static void reportEvent2300002(report.PosInfo posInfo, long duration) {
        reportEvent(2300002, posInfo, duration);
    }

    public static void reportEvent2300004(report.PosInfo posInfo, long duration) {
        reportEvent(2300004, posInfo, duration);
    }

    public static void reportEvent2300003(report.PosInfo posInfo, long duration) {
        reportEvent(2300003, posInfo, duration);
    }

    public static void reportEvent2300006(report.PosInfo posInfo, long duration) {
        reportEvent(2300006, posInfo, duration);
    }

    public static void reportEvent(int eventId, report.PosInfo posInfo, long duration) {
        report.ReportEvent event = new report.ReportEvent(eventId);
        event.setPosInfo(posInfo);
        event.setDuration(duration);
        report.Reporter.reportEvent(event);
    }


    /**
     * Sends event id 2300005. duration1 is stored in the code field after narrowing to int, so
     * values outside the int range wrap; duration2 becomes the duration.
     */
    public static void reportEventWithDuration(report.PosInfo posInfo, long duration1, long duration2) {
        report.ReportEvent event = new report.ReportEvent(2300005);
        event.setPosInfo(posInfo);
        event.setCode((int) duration1);
        event.setDuration(duration2);
        report.Reporter.reportEvent(event);
    }
}
