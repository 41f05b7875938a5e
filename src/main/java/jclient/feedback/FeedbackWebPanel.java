/*
 * A FeatureGate-based FeedbackPanel. It forwards properties to its FeedbackNativeApp host and
 * loads the host's URL once the browser is ready. Font sizes are forwarded through sendFontSize,
 * and load failures are passed to ReportedException.
 */
package jclient.feedback;

import feature.font.FontType;
import feature.webapp.FeatureGate;
import feature.webapp.WrappedObject;

import java.net.MalformedURLException;
import java.util.Properties;

import jutils.ReportedException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FeedbackWebPanel extends FeatureGate implements FeedbackPanel {

    private static final Logger logger = LogManager.getLogger(FeedbackWebPanel.class);

    public FeedbackWebPanel(FeedbackNativeApp nativeApp, WrappedObject cachedObject) {
        super(nativeApp, cachedObject.getValue());
    }

    @Override protected FontType getFontType() {
        return FontType.MOSAIC;
    }

    @Override public void setFontSize(int size) {
        sendFontSize(size);
    }

    /**
     * The host is the FeedbackNativeApp given to the constructor, so the cast matches the object
     * passed to super.
     */
    @Override public void setProperties(Properties properties) {
        ((FeedbackNativeApp) host).setProperties(properties);
    }

    /**
     * The URL is loaded after whenReady completes, and any failure along the chain is reported in
     * onLoadComplete.
     */
    @Override public void start() {
        whenReady().thenRun(this::loadUrl).whenComplete(this::onLoadComplete);
    }

    /**
     * Returns null if the host's URL is malformed, after logging the exception.
     */
    private String currentUrl() {
        String url = null;
        try {
            url = host.getUrl().toExternalForm();
        } catch (MalformedURLException ex) {
            logger.error("Exception occurred", ex);
        }
        return url;
    }
    
    /**
     * Resolves the host URL and loads it. If the URL could not be resolved, it only logs and
     * returns.
     */
    @Override
    public void loadUrl(){
        String url = currentUrl();
        if(url == null){
            logger.debug(getClass().getTypeName()+"@"+hashCode()+"url is empty");
            return;
        }
    
        // The browser goes to the URL once it has been resolved.
        loadUrl(url);
        logger.debug(getClass().getTypeName()+"@"+hashCode() +":load url " + url);
    }

    private void onLoadComplete(Void nothing, Throwable throwable) {
        ReportedException.report(getClass(), throwable);
    }
}
