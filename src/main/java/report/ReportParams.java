/*
 * String-keyed extra values nested under a report's params key.
 */
package report;

import java.util.HashMap;

public class ReportParams extends HashMap<String, Object> {
}
