/*
 * JavaFX scene for the bot page that reroutes key dispatch when the panel has flagged lost focus.
 * In that case it clears the flag and builds the dispatch chain from the WebView rather than the
 * scene, so a forwarded event still reaches the page. Each time the flag is set, only the next
 * chain built is redirected.
 */
package feature.bot.webui;

import javafx.event.EventDispatchChain;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.paint.Paint;
import javafx.scene.web.WebView;

class WebScene extends Scene {
    final WebView webView;
    final WebViewSetup owner;

    WebScene(WebViewSetup aOwner, Parent aRoot, Paint aFill, WebView aWebView) {
        super(aRoot, aFill);
        this.owner = aOwner;
        this.webView = aWebView;
    }

    @Override
    public EventDispatchChain buildEventDispatchChain(EventDispatchChain aCurrentChain) {
        boolean lTag = BotWebMainPanel.getTag() != null;
        if(lTag && BotWebMainPanel.isFocusLost(owner.panel)) {
            BotWebMainPanel.setFocusLost(owner.panel, false);
            return webView.buildEventDispatchChain(aCurrentChain);
        } else {
            return super.buildEventDispatchChain(aCurrentChain);
        }
    }

}
