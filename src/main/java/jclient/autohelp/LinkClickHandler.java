/*
 * Click listener attached to each anchor in the JavaFX auto-help page; it decides per link whether
 * to handle it natively and cancel the engine's own navigation. With the flag allowed, only SSO
 * links are cancelled and nothing else is done. Otherwise non-navigable hrefs are ignored, SSO
 * links run SSO and report failure, other non-javascript links open in the external browser, and
 * javascript: links are left to the engine.
 */
package jclient.autohelp;

import feature.messages.Messages;
import feature.ssoserver.SsoAction;

import jclient.action.WebBrowserAction;

import jutils.StringUtils;

import org.w3c.dom.Element;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

class LinkClickHandler implements EventListener {
    @Override
    public void handleEvent(Event element) {
        boolean allowed = JavaFxWebPanel.isJxAllowed();
        // currentTarget is the anchor the listener was registered on, even when the click landed
        // on a child element inside the link.
        Element anchorElement = ((Element) element.getCurrentTarget());
        boolean fb = allowed;
        String hrefAttributeValue = anchorElement.getAttribute("HREF");
        boolean nav = StringUtils.isNavigable(hrefAttributeValue);
        if (!fb && !nav) {
            return;
        }
        boolean prevent;
        boolean isSso = SsoAction.isSsoUrl(hrefAttributeValue);
        if (fb) {
            prevent = isSso;
        } else if (isSso) {
            boolean ssoResult = SsoAction.performSso(hrefAttributeValue);
            if (!ssoResult) {
                Messages.SSO_FAILED.show();
            }
            prevent = true;
        } else if (!hrefAttributeValue.startsWith("javascript:")) {
            WebBrowserAction action = new WebBrowserAction();
            action.open(hrefAttributeValue);
            prevent = true;
        } else {
            // javascript: links are left to the web engine
            prevent = false;
        }
        if (prevent) {
            // Stops the WebView from also following a link that was handled natively.
            element.preventDefault();
        }
    }
}
