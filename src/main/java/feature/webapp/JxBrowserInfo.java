/*
 * Probes for the JxBrowser library by reflection, so this code needs no compile-time link to it.
 * Both methods load a class by name, call a static no-argument method on it and cast the result. A
 * missing class is logged at info level and any other failure at error level, and the method's
 * default is returned instead.
 */
package feature.webapp;

import java.lang.reflect.Method;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JxBrowserInfo {
    private static final Logger LOGGER = LogManager.getLogger(JxBrowserInfo.class);

    private static final String VERSION_INFO_CLASS = "com.teamdev.jxbrowser.VersionInfo";
    private static final String VERSION_METHOD = "version";

    private static final String ENVIRONMENT_CLASS = "com.teamdev.jxbrowser.os.Environment";
    private static final String IS_SUPPORTED_METHOD = "isSupported";

    public static boolean isSupported() {
        // Stays false when the class is absent or the reflective call throws.
        Boolean result = false;
        try {
            final Class cls = Class.forName(ENVIRONMENT_CLASS);
            final Method isSupportedMethod = cls.getMethod(IS_SUPPORTED_METHOD);
            result = (Boolean) isSupportedMethod.invoke(null);
        } catch (final ClassNotFoundException e) {
            LOGGER.info("JxBrowser is not supported");
        } catch (final Exception e) {
            LOGGER.error("Unable to retrieve JxBrowser environment. ", e);
        }
        return result;
    }

    public static String getVersion() {
        // Falls back to StringUtils.NOT_AVAILABLE on the same failures that leave isSupported
        // false.
        String result = StringUtils.NOT_AVAILABLE;
        try {
            final Class cls = Class.forName(VERSION_INFO_CLASS);
            final Method versionMethod = cls.getMethod(VERSION_METHOD);
            result = (String)versionMethod.invoke(null);
        } catch (final ClassNotFoundException e) {
            LOGGER.info("JxBrowser is not supported");
        } catch (final Exception e) {
            LOGGER.error("Unable to retrieve JxBrowser version information. ", e);
        }
        return result;
    }
}
