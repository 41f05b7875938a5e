/*
 * Routes links in the JxBrowser-based wizard. resolveName answers the start-navigation callback
 * and findByName the create-popup callback, and each either keeps the link in the embedded view or
 * hands it to the external browser. Both branch on getPageIndex, which is 0 whenever the shared
 * stage is nonzero, and on whether the link is an SSO URL.
 */
package feature.webviewframe.ibotwizard;

import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;

import feature.ssoserver.SsoAction;
import feature.webviewframe.ObjectResolver;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.ExternalBrowser;

public class WizardBrowserJxContent extends WizardBrowserContent implements ObjectResolver {
    private static final Logger log4 = LogManager.getLogger();

    /**
     * Create and init content
     */
    public WizardBrowserJxContent(String name) {
        super(name);
    }

    @Override
    public Object resolveName(String linkUrl) {
        int pageIndex = getPageIndex();
        boolean result = SsoAction.isSsoUrl(linkUrl);

        // With page index 0, SSO links are ignored, and links under the display name or
        // about:blank load here. Anything else goes to the external browser only when the display
        // name equals the home URL.
        if (pageIndex == 0) {
            if (result) {
                return StartNavigationCallback.Response.ignore();
            }
            if (linkUrl.startsWith(getDisplayName())) {
                return StartNavigationCallback.Response.start();
            }
            if (linkUrl.equals("about:blank")) {
                return StartNavigationCallback.Response.start();
            }
            result = StringUtils.areEqual(getDisplayName(), getHomeUrl());
        }
        // With a nonzero page index, result still holds the SSO test, so SSO links open externally
        // and all others load here.
        if (!result) {
            return StartNavigationCallback.Response.start();
        } else {
            // for home page, always open link in external browser
            log4.info(getClass().getTypeName() + "@" + hashCode() + ": open link in external browser");
            ExternalBrowser.open(linkUrl);
            return StartNavigationCallback.Response.ignore();
        }
    }

    @Override
    public Object findByName(String linkUrl) {
        int pageIndex;
        boolean result;

        pageIndex = getPageIndex();
        result = SsoAction.isSsoUrl(linkUrl);

        // Every path suppresses the popup; the only choice is whether the link is also opened
        // externally. With page index 0, SSO links and links under the display name or the home
        // URL are dropped without opening.
        if (pageIndex == 0) {
            if (result) {
                return CreatePopupCallback.Response.suppress();
            }
            result = linkUrl.startsWith(getDisplayName());
            if (result) {
                return CreatePopupCallback.Response.suppress();
            }
            result = linkUrl.startsWith(getHomeUrl());
        }
        // With a nonzero page index this is true only for SSO links, which are then dropped
        // without opening.
        if (!result) {
            // for not home page, also open link in external browser
            log4.info(getClass().getTypeName() + "@" + hashCode() + ": open link in external browser");
            ExternalBrowser.open(linkUrl);
        }
        return CreatePopupCallback.Response.suppress();
    }

}
