/*
 * Link action for CustomerServiceBanner that opens the configured customer service URL in the
 * external browser.
 */
package jclient.login;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

import twslaunch.trader.common.ExternalBrowser;

class OpenLinkAction extends WindowAction {

    final CustomerServiceBanner panel;
    final String url;

    OpenLinkAction(final CustomerServiceBanner panel, final String name, final String url) {
        super(name);
        this.panel = panel;
        this.url = url;
    }

    @Override
    public void execute(ActionEvent evt) {
        // The URL is the configured value the banner passed in at construction.
        ExternalBrowser.open(url);
    }
}
