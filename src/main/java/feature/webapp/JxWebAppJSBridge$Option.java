/*
 * Settings exposed to page scripts through the JxBrowser bridge's options field. Each field is
 * read once, when the object is built. The sources are the theme manager, language settings, the
 * current session user, the client's login time zone and build info. The object therefore reflects
 * those values at construction time. privacyMode starts false, and fontSize carries its own
 * quotes.
 */
package feature.webapp;

import com.teamdev.jxbrowser.js.JsAccessible;

import jclient.AppContext;

import veldaren.plaf.ThemeManager;

import mivalia.DontObfuscate;

import twslaunch.feature.configure.language.LanguageSettings;
import twslaunch.jfix.BuildInfo;
import twslaunch.jutils.CtciLoginThread;

/**
 * The annotation lets page scripts read these public fields directly.
 */
@JsAccessible
public class JxWebAppJSBridge$Option implements DontObfuscate {
    private static final String PLATFORM = "desktop";
    /**
     * Current theme.
     */
    public String theme = ThemeManager.getThemeName();
    /**
     * Current language.
     */
    public String language = LanguageSettings.getLocale().toLanguageTag();
    /**
     * The platform.
     */
    public String platform = PLATFORM;

    /**
     * Whether English numbers are used.
     */
    public boolean englishNumbers = true;

    /**
     * Current user.
     */
    public String user = AppContext.getInstance().getSession().getUser().getUserName();

    /**
     * Font Size.
     */
    public String fontSize = "'14px'";

    /**
     * Privacy mode.
     */
    public boolean privacyMode;


    /**
     * Current time zone.
     */
    public String timeZone = CtciLoginThread.forClient(AppContext.getInstance().clientId())
            .getTimeZone().toZoneId().toString();

    /**
     * Application version.
     */
    public String version = BuildInfo.getVersion();

}
