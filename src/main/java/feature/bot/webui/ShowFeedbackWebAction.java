/*
 * Hotkey and selection action that opens the feedback page through the SSO FEEDBACK action,
 * passing language, theme, platform and referrer as query parameters. It is enabled and visible
 * only while the web bot feature is on.
 */
package feature.bot.webui;

import feature.ssoserver.SsoAction;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionAction;
import pelbetec.selection.SelectionGroup;

import jutils.StringUtils;

import twslaunch.ji18n.LocaleSettings;

public class ShowFeedbackWebAction extends HotkeyAction implements SelectionAction {

    private static final String langParam = "lang=";
    private static final String themeParam = "IB_THEME=";
    private static final String platformParam = "IB_PLATFORM=desktop";
    private static final String referrerParam = "referrer=tws-desktop";

    public static boolean isAvailable() {
        return client().features().isWebBotEnabled();
    }

    public ShowFeedbackWebAction() {
        super("Feedback", true, ApplicationMode.UNKNOWN);
    }

    @Override
    public void perform(ClientContext aOwner, Component aInvoker) {
        boolean lTag = BotWebMainPanel.getTag() != null;
        if(isAvailable()) {
            // With the tag set, the theme name classic is sent as light and any other name passes
            // through, so dark gives IB_THEME=dark. With the tag null, classic is always sent.
            String lTheme = "classic";
            String lActiveTheme = client().uiSettings().themeName();
            if (lTag) {
                lTheme = StringUtils.equal(lTheme, lActiveTheme) ? "light" : lActiveTheme;
            }
            final String lFinalTheme = lTheme;
            String lLang = LocaleSettings.languageCode(LocaleSettings.currentLocale());
            // Parameters are joined with & and no URL encoding, giving
            // lang=<code>&IB_THEME=<theme>&IB_PLATFORM=desktop&referrer=tws-desktop.
            String params = langParam + lLang + "&" + themeParam + lFinalTheme + "&" + platformParam + "&" + referrerParam;
            SsoAction.FEEDBACK.open(params);
        }
    }

    @Override
    public boolean isEnabledFor(SelectionGroup aGroup) {
        return isAvailable();
    }

    @Override
    public boolean isVisibleFor(SelectionGroup aGroup) {
        return isAvailable();
    }
}
