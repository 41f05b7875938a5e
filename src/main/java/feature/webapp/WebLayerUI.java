package feature.webapp;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javafx.embed.swing.JFXPanel;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.BufferedLayerUI;

/**
 * Class that intercepts mouse and key events, all events get consumed
 */
class WebLayerUI extends BufferedLayerUI<JFXPanel> {
    final WebPanel owner;
    WebLayerUI(WebPanel panel){
        owner=panel;
    }
    /**
     * These empty bodies are the whole behaviour: key and mouse input never reaches the wrapped
     * JFXPanel while this layer is installed.
     */
    @Override
    protected void processKeyEvent(KeyEvent e, JXLayer<? extends JFXPanel> l) {
        // ignore events by not passing it back to component
    }

    @Override
    protected void processMouseEvent(MouseEvent e, JXLayer<? extends JFXPanel> l) {
        // ignore events by not passing it back to component
    }
}
