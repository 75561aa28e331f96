/*
 * Reports interstitial load outcomes for the two unified interstitial ad types. The event id is
 * chosen from the ad type and isLoad, and error details are attached only when isLoad is false.
 */
package app.ads;

public class InterstitialErrorReporter {

    /**
     * 上报插屏广告事件
     *
     * @param adType  广告类型
     * @param isLoad  为false时附带异常信息
     * @param posInfo 广告信息
     * @param action  上报参数
     * @param ex      异常
     */
    public static void reportInterstitialError(constants.AdType adType, boolean isLoad,
                                               report.PosInfo posInfo, int action, Exception ex) {
        int eventId;

        if (adType == constants.AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = isLoad
                    ? 1030009
                    : 1030007;
        } else if (adType == constants.AdType.UNIFIED_INTERSTITIAL) {
            eventId = isLoad
                    ? 1031007
                    : 1031008;
        } else {
            // Any other ad type reports nothing.
            return;
        }

        // When isLoad is false, a params object is always sent, and it is empty if ex is null.
        // createErrorInfo adds one key only for each non-null argument.
        report.ReportParams errorInfo = isLoad ? null : createErrorInfo(ex, null);

        report.Reporter.reportWithPosInfo(eventId, posInfo, action, errorInfo);
    }

    /**
     * 创建错误信息对象
     */
    public static report.ReportParams createErrorInfo(Exception ex, String errorMsg) {
        report.ReportParams errorInfo = new report.ReportParams();
        if (ex != null) {
            errorInfo.put(decoder.StringDecoder.decode(new byte[]{}, 40), ex.getMessage());
        }
        if (errorMsg != null) {
            errorInfo.put(decoder.TextDecoder.decode(new byte[]{37, 86}, 87),
                    errorMsg);
        }
        return errorInfo;
    }
}
