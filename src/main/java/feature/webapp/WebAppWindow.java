/*
 * Browser window hosted in a WebAppFrame: it is borderless, not transparent and sized with the
 * MOSAIC font. It loads the frame's current URL when triggerLoad is called, and it closes the
 * frame when a navigation targets a URL ending with the app marker.
 */
package feature.webapp;

import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;

import feature.font.FontType;

class WebAppWindow extends FeatureGate {

    final WebAppFrame owner;
    private static final String APP_MARKER = "tws-software";
    public WebAppWindow(WebAppFrame owner, WebAppHost host, WrappedObject winParam) {
        super(host, winParam.getValue());
        this.owner = owner;
    }

    @Override
    protected boolean isBorderless() {
        return true;
    }

    @Override
    protected FontType getFontType() {
        return FontType.MOSAIC;
    }

    @Override
    protected boolean isResizable() {
        return false;
    }

    @Override
    protected boolean isTransparent() {
        return false;
    }

    private void loadUrl(){
        // Without a URL from the frame, an error is logged and no navigation starts.
        if(WebAppFrame.getUrl(owner) == null) {
            WebAppFrame.getLogger().error("JxWebJFrame: url is empty");
            return;
        }
        navigate(WebAppFrame.getUrl(owner));
    }

    @Override
    protected void initNavigation(){
        // The start-navigation callback is registered after the base navigation setup has run.
        super.initNavigation();
        browser.navigation()
         .set(StartNavigationCallback.class,p
                 -> onStartNavigation(p));
    }

    // Closes the owning frame instead of navigating to a URL ending with the app marker
    protected StartNavigationCallback.Response onStartNavigation(StartNavigationCallback.Params p){
        String url = p.url();
        if (url.endsWith(APP_MARKER)) {
            owner.dispose();
            // Ignoring the request keeps the browser from loading the marker URL while the frame
            // is being disposed.
            return StartNavigationCallback.Response.ignore();
        }
        return StartNavigationCallback.Response.start();
    }

    static void triggerLoad(WebAppWindow me) {
        // Static entry point used by WebAppFrame.onReady once the window is shown.
        me.loadUrl();
    }
}
