/*
 * Builds the start-session telemetry request. The constructor fills the JSON object from getJson()
 * with these values: the session start time, the build, operating system and Java properties, the
 * time in seconds, the locale language, a production-account flag, hardware details, a
 * comma-separated session-state string and the user alias. describeSessionState builds that state
 * string from the client settings, the theme and the account flags. It calls allScreensInfo for
 * the size of every screen. Any exception while collecting values is logged and swallowed, so the
 * request keeps only the values set before the failure.
 */
package feature.telemetry;

import feature.telemetry.shared.TelemetryConstants;
import feature.telemetry.shared.TelemetryBaseRequest;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import jclient.ClientContext;
import jclient.installer.InstallerSupport;

import veldaren.plaf.ThemeManager;

import jutils.HardwareInfoReader;
import jutils.HardwareInfoUtil$HardwareTag;
import jutils.StringUtils;

import org.json.JSONObject;

import twslaunch.jfix.BuildInfo;
import twslaunch.jutils.ApplicationPaths;
import twslaunch.ji18n.LocaleSettings;

public class TelemetryRequestStartSession extends TelemetryBaseRequest {

    public TelemetryRequestStartSession(long sessionStartTime) {
        boolean v = TelemetryManager.altGuard();
        JSONObject request = getJson();

        try {

            ClientContext clientContext = ClientContext.getInstance();

            boolean isDemo = clientContext.isDemo();
            boolean isProductionAccount;
            if (v) {
                isProductionAccount = isDemo;
            } else {
                // A production account is neither demo, nor simulated, nor an applicant; for
                // example, a live but simulated account yields false, reported below as 0.
                isProductionAccount = !isDemo && !clientContext.isSimulated() && !clientContext.getAccount().isApplicant();
            }

            request.b(TelemetryConstants.RequestKey.SESSION_START_TIME.jsonValue(), sessionStartTime);
            request.c(TelemetryConstants.RequestKey.REQUEST_TYPE.jsonValue(), TelemetryConstants.RequestValue.START_SESSION.jsonValue());
            request.c(TelemetryConstants.RequestKey.BUILD.jsonValue(), BuildInfo.getBuild());
            request.c(TelemetryConstants.RequestKey.OPERATING_SYSTEM.jsonValue(), System.getProperty("os.name"));
            request.c(TelemetryConstants.RequestKey.OPERATING_SYSTEM_VERSION.jsonValue(), System.getProperty("os.version"));
            request.c(TelemetryConstants.RequestKey.JAVA_VERSION.jsonValue(), System.getProperty("java.version"));
            request.c(TelemetryConstants.RequestKey.JAVA_VENDOR.jsonValue(), System.getProperty("java.vendor"));
            // Converted from milliseconds to whole seconds by integer division; for example, 12999
            // ms gives 12.
            request.b(TelemetryConstants.RequestKey.CCP_TIME.jsonValue(), ApplicationPaths.currentCcpTimeMillis() / 1000);
            request.c(TelemetryConstants.RequestKey.LANGUAGE.jsonValue(), LocaleSettings.getLocale().getLanguage());
            request.b(TelemetryConstants.RequestKey.PRODUCTION_ACCOUNT.jsonValue(), isProductionAccount ? 1 : 0);
            request.b(TelemetryConstants.RequestKey.VERSION.jsonValue(), 20170309);

            // Processor description and processor speed are joined with ';' into one value.
            request.c(TelemetryConstants.RequestKey.PROCESSOR.jsonValue(), HardwareInfoReader.getInfo(HardwareInfoUtil$HardwareTag.PROCESSOR) + ";" + HardwareInfoReader.getInfo(HardwareInfoUtil$HardwareTag.PROCESSOR_SPEED));
            request.b(TelemetryConstants.RequestKey.RAM.jsonValue(), InstallerSupport.getPhysicalMemorySize());
            request.c(TelemetryConstants.RequestKey.ARCH.jsonValue(), StringUtils.getArchitecture());

            // describeSessionState queries AWT screen sizes, which throw HeadlessException on a
            // headless JVM. It runs before the alias line, so such a failure leaves both
            // REQUEST_DATA and USER_ALIAS out of the request.
            request.c(TelemetryConstants.RequestKey.REQUEST_DATA.jsonValue(), describeSessionState(clientContext));
            request.c(TelemetryConstants.RequestKey.USER_ALIAS.jsonValue(), clientContext.getSession().getUser().getAlias());

        } catch (Exception ex) {
            LOGGER.error("Exception occurred", ex);
        }
    }

    private static String describeSessionState(ClientContext clientContext) {
        StringBuilder result = new StringBuilder();
        boolean v = TelemetryManager.mainGuard();
        
        // Both modes are reported as enum ordinals separated by a space, e.g. 'oe=0 2', so
        // reordering those enum constants changes what is reported.
        result.append("oe=").append(clientContext.getSettings().getCurrent().getPreferences().getPrimaryMode().ordinal()).append(" ").append(clientContext.getSettings().getCurrent().getPreferences().getSecondaryMode().ordinal());
        result.append(",").append("pn=").append(ThemeManager.getInstance().getThemeName());
        // Each flag is '1' or '0' when mainGuard returns true; otherwise the key is written with
        // an empty value, e.g. 'applicant='.
        result.append(",").append("applicant=").append(v ? (clientContext.getAccount().isApplicant() ? "1" : "0") : "");
        result.append(",").append("simu=").append(v ? (clientContext.isSimulated() ? "1" : "0") : "");
        result.append(",").append("demo=").append(v ? (clientContext.isDemo() ? "1" : "0") : "");
        // Default toolkit screen size with each side truncated to int, e.g. 'screen=1920x1080'.
        result.append(",").append("screen=").append((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth()).append("x").append((int) Toolkit.getDefaultToolkit().getScreenSize().getHeight());
        
        // A complete string reads like 'oe=0
        // 1,pn=...,applicant=0,simu=0,demo=1,screen=1920x1080,allScreens=1920x1080;1280x1024'.
        result.append(",").append("allScreens=").append(allScreensInfo());
        return result.toString();
    }

    private static String allScreensInfo() {
        StringBuilder res = new StringBuilder();
        boolean v = TelemetryManager.mainGuard();
        
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            if (v) {
                // The ';' goes before every entry but the first, so two screens give
                // '1920x1080;1280x1024'. With mainGuard false nothing is appended and the result
                // is empty.
                if (!res.toString().isEmpty()) {
                    res.append(";");
                }
                res.append(device.getDisplayMode().getWidth()).append("x").append(device.getDisplayMode().getHeight());
            }
        }
        return res.toString();
    }
}
