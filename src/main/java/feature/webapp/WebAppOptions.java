/*
 * Settings for the page: theme, language tag, platform, English-number flag, user name and a font
 * size string that carries its own quotes, each read once at construction.
 */
package feature.webapp;

import jclient.AppContext;

import veldaren.plaf.ThemeManager;

import twslaunch.feature.configure.language.LanguageSettings;

public class WebAppOptions {

    private static final String PLATFORM = "desktop";

    public String theme = ThemeManager.getThemeName();

    public String language = LanguageSettings.getLocale().toLanguageTag();

    public String platform = PLATFORM;

    public boolean englishNumbers = true;

    public String user = AppContext.getInstance().getSession().getUser().getUserName();

    public String fontSize = "'14px'";
}
