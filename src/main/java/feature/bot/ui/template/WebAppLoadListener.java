/*
 * Watches the load state of the snapshot taker's web engine. When the page loads, it links the
 * page to the taker: it exposes the taker as the JavaScript global "app" and defines
 * window.sendToNativeApp to pass JSON-stringified messages to app.sendToTWS. It then sets a light
 * theme through the page's sendToWebApp and asks the taker to render. Load failures, or a page
 * without a window object, complete the taker with a null image.
 */
package feature.bot.ui.template;

import java.awt.image.BufferedImage;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;

import netscape.javascript.JSObject;

class WebAppLoadListener implements ChangeListener<Worker.State> {

    final WebViewSnapshotTaker manager;

    WebAppLoadListener( WebViewSnapshotTaker manager ) {
        this.manager = manager;
    }

    /**
     * Only SUCCEEDED sets up the page. FAILED and CANCELLED are logged and complete the snapshot
     * with null; intermediate states are only logged.
     */
    @Override
    public void changed( ObservableValue<? extends Worker.State> ov, Worker.State oldState, Worker.State newState ) {
        if ( newState == Worker.State.SUCCEEDED ) {
            // Evaluating "window" returns the page's global object; only a JSObject can receive
            // the "app" member.
            Object win = WebViewSnapshotTaker.engineOf( manager ).executeScript( "window" );

            if ( win instanceof JSObject ) {
                ((JSObject) win).setMember( "app", manager );

                // The bridge is installed before the theme call and requestRender, so messages the
                // page sends from then on reach the taker's sendToTWS.
                WebViewSnapshotTaker.engineOf( manager ).executeScript( "window.sendToNativeApp = function(msg) { app.sendToTWS(JSON.stringify(msg)); }" );
                WebViewSnapshotTaker.engineOf( manager ).executeScript( "window.sendToWebApp({action: 'setAttribs', data: { theme: 'light' } });" );
                WebViewSnapshotTaker.requestRender( manager );
            }
            else {
                FxHostApplication.getLogger().error("BotWebViewSnapshotManager: WebViewSnapshotTaker failed to setup WebApp because missing window JSObject");
                manager.completeWith( (BufferedImage) null );
            }

        } else {
            FxHostApplication.getLogger().error("BotWebViewSnapshotManager: unable to initialize web app {}", newState);
            if ( newState == Worker.State.FAILED || newState == Worker.State.CANCELLED ) {
                manager.completeWith( (BufferedImage) null );
            }
        }
    }
    
}
