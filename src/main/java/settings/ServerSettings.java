/*
 * Loads ads_settings.properties from the classpath once, when the class initialises, and serves
 * string lookups from it. A missing or unreadable file is logged and leaves the Properties empty,
 * so lookups return null.
 */
package settings;

import com.qq.e.comm.util.GDTLogger;

import java.io.InputStream;
import java.util.Properties;

public class ServerSettings {

    /**
     * The field is public and mutable, so callers can set entries directly at run time.
     */
    public static final Properties properties = load();

    public static Properties load() {
        Properties props = new Properties();
        try (InputStream in = ServerSettings.class.getResourceAsStream("/ads_settings.properties")) {
            props.load(in);
        } catch (Exception e) {
            GDTLogger.e("Cannot read ads_settings.properties: " + e);
        }
        return props;
    }

    public static String getSetting(String key) {
        return properties.getProperty(key);
    }

    public static String getServerUrl() {
        return getSetting("server_url");
    }

    public static String getBackupServerUrl() {
        return getSetting("backup_server_url");
    }
}
