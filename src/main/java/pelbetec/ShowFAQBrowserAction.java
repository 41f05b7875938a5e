package pelbetec;

import java.awt.Component;

import belvalio.WindowGroup;

import feature.webviewframe.learntab.faqbrowser.FaqBrowserFactory;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

import trader.common.tag.Tags;

import twslaunch.trader.common.ExternalBrowser;

/**
 * Opens a link of the help pages in the session's FAQ browser window, created on first use;
 * without a FAQ browser the link opens in the external browser.
 */
public final class ShowFAQBrowserAction {

    private ShowFAQBrowserAction() {
    }

    /** Window type of the FAQ browser window; also the feature name that offers it. */
    public static final String WINDOW_TYPE = "Faq_Browser";

    /** The action menu windows build their FAQ browser item from. */
    public static final HotkeyAction FACTORY = new WindowTypeAction(Tags.FAQ_BROWSER, WINDOW_TYPE, ApplicationMode.UNKNOWN) {
        private static final long serialVersionUID = 1L;
    };

    /** Whether the session's features include the FAQ browser. */
    public static boolean isAvailable() {
        return WindowTypeAction.isFeatureEnabled(WINDOW_TYPE);
    }

    /** Shows the page of the link in the FAQ window, in no window group; the source is the link's component. */
    public static void show(String link, Component source) {
        ClientContext client = ClientContext.getInstance();
        FaqBrowserFactory factory = client == null ? null : client.getService(FaqBrowserFactory.class);
        if (factory == null) {
            ExternalBrowser.open(link);
            return;
        }
        factory.showNamed(new SelectionContext(WindowGroup.GROUP_NONE), link);
    }
}
