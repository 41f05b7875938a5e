package feature.bot.webui;

import java.awt.event.MouseEvent;

import javafx.embed.swing.JFXPanel;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.BufferedLayerUI;

/**
 * The layer over the bot web view. A mouse press in the view gives it the keyboard focus, which
 * the embedded view does not take by itself.
 */
class WebViewFocusLayerUI extends BufferedLayerUI<JFXPanel> {
    final BotWebMainPanel panel;

    WebViewFocusLayerUI(BotWebMainPanel aPanel) {
        this.panel = aPanel;
    }

    @Override
    protected void processMouseEvent(MouseEvent aEvent, JXLayer<? extends JFXPanel> aLayer) {
        if (aEvent.getID() == MouseEvent.MOUSE_PRESSED) {
            JFXPanel view = aLayer.getView();
            if (view != null && !view.isFocusOwner()) {
                view.requestFocusInWindow();
            }
        }
    }
}
