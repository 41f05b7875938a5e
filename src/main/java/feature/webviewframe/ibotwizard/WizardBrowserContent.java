/*
 * Provides the read-only, closable web view content for the wizard, whose tab label can become a
 * link built from the session's credentials. A static stage value, shared by every instance, is
 * set to 19 when the class loads and changed by WizardBrowserContentFactory. It picks the branch
 * taken in hasName and getLabel, and getPageIndex derives from it the value that
 * WizardBrowserJxContent tests. The window factory is looked up through the application factory on
 * each call.
 */
package feature.webviewframe.ibotwizard;

import feature.taxoptimizer.TaxOptimizerLinks;
import feature.taxoptimizer.WebappLinkUtils.ClientType;
import feature.webviewframe.AbstractWebViewContent;
import feature.webviewframe.AbstractWebWindowFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pelbetec.selection.Context;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WizardBrowserContent extends AbstractWebViewContent {
    private static final Logger log = LogManager.getLogger();
    /**
     * Shared by all instances and read on each call. A nonzero value selects the credential-link
     * label and the connection check in hasName.
     */
    private static int stage;

    static {
        // Starts nonzero, so getPageIndex returns 0 until createContent changes the stage.
        setStage(19);
    }

    /**
     * Create and init content
     * @param name content name
     */
    public WizardBrowserContent(String name) {
        super(name);
    }

    /**
     * Returns the application's wizard factory; getWindowFactory hands back this same object.
     */
    protected WizardBrowserContentFactory getWebViewHandler() {
        return getApplication().getFactory().getIbotWizard();
    }

    @Override
    protected AbstractWebWindowFactory getWindowFactory() {
        return getWebViewHandler();
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean hasName() {
        int currentStage = getIndex();
        boolean result = super.hasName();

        // With a nonzero stage, a name the superclass accepts also requires the application to be
        // connected. With stage 0 the superclass answer stands.
        if (currentStage != 0 && result) {
            result = getApplication().isConnected();
        }
        return result;
    }

    @Override
    public boolean isClosable() {
        return true;
    }

    @Override
    public String getHomeUrl() {
        return TaxOptimizerLinks.createUrl(ClientType.DESKTOP, TaxOptimizerLinks.getDefaultPage()).toString();
    }

    @Override
    public String getLabel() {
        String clearText = getDisplayName();
        int currentStage = getIndex();
        // Whether the credentials are ready decides the branch. The nonzero-stage code calls join
        // only after this shows they are done.
        boolean done = getTabable().getSession().getCredentialsFuture().isDone();
        String href;

        if (currentStage != 0) {
            if (!done) {
                return clearText;
            }
            href = getTabable().getSession().getCredentialsFuture().join().getUrl2();
            // An empty url2 or title falls back to the plain display name, so a half-filled
            // credential never yields a partial link.
            if (StringUtils.isEmpty(href)) {
                return clearText;
            }
            href = getTabable().getSession().getCredentialsFuture().join().getTitle();
            if (StringUtils.isEmpty(href)) {
                return clearText;
            }
            // These stay empty only if encoding throws.
            String sessionParams = "";
            String encodedUrl2 = "";
            String encodedTitle = "";
            try {
                // UTF-8 is always supported by Java, so this catch only satisfies the checked
                // exception. If it ever ran, SESSIONID and any credential values not yet encoded
                // would be left out of the label. A null session id is encoded as an empty value.
                encodedUrl2 = URLEncoder.encode(getTabable().getSession().getCredentialsFuture().join().getUrl2(), "UTF-8");
                encodedTitle = URLEncoder.encode(getTabable().getSession().getCredentialsFuture().join().getTitle(), "UTF-8");
                sessionParams = new StringBuilder().append("&SESSIONID=").append(URLEncoder.encode(StringUtils.nullToEmpty(getApplication().getCcpSession().getSessionId()), "UTF-8")).toString();
            } catch (UnsupportedEncodingException e) {
                log.error("Failed to url encode ccp session id", e);
            }
            // Uses & when the display name already has a query. Example: display name page?x=1,
            // url2 "a b" and title u1 give
            // page?x=1&XYZAB=a+b&SESSIONID=…&USERID=u1&SERVICE=WEB_APP_ACTION.
            return new StringBuilder().append(clearText)
                    .append(clearText.contains("?") ? "&" : "?")
                    .append("XYZAB").append("=").append(encodedUrl2)
                    .append(sessionParams).append("&")
                    .append("USERID").append("=").append(encodedTitle).append("&")
                    .append("SERVICE").append("=").append("WEB_APP_ACTION").toString();
        }
        // With stage 0 the label is the display name once the credentials are done. Otherwise join
        // is reached while they are still pending, and the title is returned.
        if (done) {
            href = clearText;
        } else {
            href = getTabable().getSession().getCredentialsFuture().join().getTitle();
        }
        // Runs only on the stage-0 path, after the label is chosen.
        StringUtils.setReady(StringUtils.isInitialized());
        return href;
    }

    @Override
    public Context getContext() {
        return Context.IBOTTICKET_WEBAPP;
    }

    /**
     * Changes the value for every instance, including ones already created, because labels and
     * names read it on each call.
     */
    public static void setStage(int value) {
        stage = value;
    }

    public static int getIndex() {
        return stage;
    }

    // 48 while the stage is unset, 0 otherwise
    public static int getPageIndex() {
        return getIndex() == 0 ? 48 : 0;
    }

}
