/*
 * Independent static helpers for prefix matching, URL-safe Base64 decoding, zero-width space
 * insertion, lenient float parsing and joining.
 */
package app.ads;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringHelper {

    /**
     * 判断字符串是否以任意一个前缀开头
     * @param text 原始字符串
     * @param prefixes 前缀数组
     * @return true表示匹配到前缀
     */
    public static boolean startsWithAny(String text, String[] prefixes) {
        // Empty prefixes are skipped so that they never match every string. An empty text or a
        // null array returns false.
        if (!TextUtils.isEmpty(text) && prefixes != null) {
            for (String prefix : prefixes) {
                if (!TextUtils.isEmpty(prefix) && text.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Base64解码字符串
     * @param base64String Base64编码的字符串
     * @return 解码后的字符串，空字符串返回空字符串
     */
    public static String decodeBase64(String base64String) {
        if (TextUtils.isEmpty(base64String)) {
            return "";
        }
        Charset charset = StandardCharsets.UTF_8;
        // Uses the URL-safe alphabet with no wrapping, and UTF-8 in both directions. Malformed
        // Base64 is not caught here, so Base64.decode's IllegalArgumentException reaches the
        // caller.
        return new String(
                Base64.decode(base64String.getBytes(charset), Base64.URL_SAFE | Base64.NO_WRAP),
                charset);
    }

    /**
     * 在每个字符后添加零宽空格
     * @param input 输入字符串
     * @return 处理后的字符串
     */
    public static String insertZeroWidthSpaces(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Works per UTF-16 char, so "ab" becomes a, ZWSP, b, ZWSP, ending with a trailing space. A
        // surrogate pair gets a space between its halves.
        for (char ch : input.toCharArray()) {
            sb.append(ch);
            sb.append('\u200B'); // 零宽空格
        }
        return sb.toString();
    }

    /**
     * 安全解析字符串为float
     * @param str 字符串
     * @param defaultValue 解析失败时的默认值
     * @return 解析后的float值，失败返回默认值
     */
    public static float parseFloatOrDefault(String str, float defaultValue) {
        try {
            // A null input throws NullPointerException, which the Throwable catch turns into
            // defaultValue, the same as a malformed number.
            return Float.parseFloat(str);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * 用分隔符连接字符串数组
     * @param delimiter 分隔符
     * @param elements 字符串数组
     * @return 连接后的字符串
     */
    public static String join(String delimiter, String[] elements) {
        StringBuffer result = new StringBuffer();
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // A null delimiter gives plain concatenation, and null elements are appended as
                // the text "null": join(",", {"a", null}) gives "a,null".
                if (delimiter != null && i != 0) {
                    result.append(delimiter);
                }
                result.append(elements[i]);
            }
        }
        return result.toString();
    }
}
