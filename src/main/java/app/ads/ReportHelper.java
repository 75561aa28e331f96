/*
 * Shortcuts over Reporter.reportWithValues that always pass null as the second argument and fill
 * only some of the value slots.
 */
package app.ads;

public class ReportHelper {
    public static void reportWithErrorInfo(int eventId, int adType, int errorCode, report.ReportParams errorInfo) {
        report.Reporter.reportWithValues(eventId, null, adType, errorCode, errorInfo);
    }

    public static void reportWithCode(int eventId, int code) {
        report.Reporter.reportWithValues(eventId, null, code, null, null);
    }

    public static void reportWithValue(int eventId, int value) {
        report.Reporter.reportWithValues(eventId, null, null, value, null);
    }

    public static void reportSimple(int eventId) {
        // Same as reportWithValue with 0 in the second value slot and the first left null.
        reportWithValue(eventId, 0);
    }

    public static void reportWithTwoValues(int eventId, int value1, int value2) {
        report.Reporter.reportWithValues(eventId, null, value1, value2, null);
    }

}
