package pelbetec;

import java.awt.Component;

import belvalio.WindowGroup;

import feature.webviewframe.learntab.faqbrowser.FaqBrowserFactory;

import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

import twslaunch.trader.common.ExternalBrowser;

/**
 * Opens a link of the help pages in the session's FAQ browser window, created on first use;
 * without a FAQ browser the link opens in the external browser.
 */
public final class ShowFAQBrowserAction {

    private ShowFAQBrowserAction() {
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
