/*
 * AutoHelpPage built on FeatureGate that navigates to the URL its bridge host supplies once the
 * gate's load future completes. load() waits for that future and calls reload(), which chains on
 * the same future to call loadUrl. Errors from either chain go to HandledException.log. Properties
 * go to the bridge and font sizes go through sendFontSize.
 */
package jclient.autohelp;

import feature.font.FontType;
import feature.webapp.FeatureGate;
import feature.webapp.WrappedObject;

import java.net.MalformedURLException;
import java.util.Properties;

import jutils.HandledException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JxBrowserPanel extends FeatureGate implements AutoHelpPage {

    private static final Logger LOG = LogManager.getLogger(JxBrowserPanel.class);

    /**
     * @see feature.webapp.FeatureGate#getFontType()
     */
    @Override
    protected FontType getFontType() {
        return FontType.FUNDAMENTALS;
    }

    public JxBrowserPanel(NativeAppBridge bridge, WrappedObject object) {
        super(bridge, object.getValue());
    }

    @Override
    public void applyProperties(Properties p) {
        ((NativeAppBridge)this.host).setProperties(p);
    }
    /**
     * @see jclient.autohelp.AutoHelpPage#load()
     */
    @Override
    public void load() {
        // whenComplete also runs on success, with a null throwable.
        getLoadFuture().thenRun(this::loadAfterInit).whenComplete(this::logLoadError);
    }

    private void loadAfterInit() {
        reload();
    }

    @Override
    public void reload() {
        // When reached from load(), the future has already completed, so thenRun runs loadUrl at
        // once on the calling thread.
        getLoadFuture().thenRun(this::loadUrl).whenComplete(this::logFirstLoadError);
    }

    private String getUrlString( ) {
        String rc = null;
        try {
            // Returns null when the bridge cannot form a URL, and loadUrl then only logs.
            rc = host.getUrl().toExternalForm();
        } catch ( MalformedURLException e ) {
            LOG.error("Exception occurred", e);
        }
        return rc;
    }

    private void loadUrl() {
        boolean isJxDisabled = JavaFxWebPanel.isJxDisabled();
        final String urlString = getUrlString( );
        // Navigation happens only while the flag is true.
        if (isJxDisabled) {
            if (urlString == null) {
                LOG.debug(getClass().getTypeName()+"@"+hashCode() + "url is empty");
            } else {
                LOG.debug(getClass().getTypeName()+"@"+hashCode() + ": requested url " + urlString);
                navigate(urlString);
                LOG.debug(getClass().getTypeName()+"@"+hashCode() + ":load url " + urlString);
            }
        }
    }

    @Override
    public void setFontSize( int size ) {
        sendFontSize( size );
    }

    private void logFirstLoadError(Void r, Throwable t) {
        HandledException.log(this.getClass(), t);
    }

    private  void logLoadError(Void r, Throwable t) {
        HandledException.log(this.getClass(), t);
    }
}
