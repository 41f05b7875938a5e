/*
 * Panel that holds one PanelDecorator in its BorderLayout center and takes mouse events re-sent
 * from other components as if they had arisen on itself.
 */
package feature.desktop;

import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import veldaren.plaf.PanelDecorator;

import jutils.StringUtils;

public class ContentPanel extends JPanel implements MouseEventForwarder {
    private PanelDecorator content;

    public PanelDecorator getContent() {
        return this.content;
    }

    public ContentPanel(LayoutManager layoutManager) {
        super(layoutManager);
    }

    /**
     * When stateFlags() is non-null, any old content is removed before the new content is stored.
     * The new content is added at "Center" only when it is non-null, so passing null empties the
     * panel.
     */
    public void setContent(PanelDecorator panelDecorator) {
        StringUtils[] flags = DockableWindow.stateFlags();
        PanelDecorator current = this.content;
        if (flags != null) {
            if (current != null) {
                remove(this.content);
            }
            this.content = panelDecorator;
            if (flags == null) {
                add(this.content, "Center");
                return;
            }
            current = this.content;
        }
        if (current == null) {
            return;
        }
        add(this.content, "Center");
    }

    @Override
    public void forwardMouseEvent(MouseEvent mouseEvent) {
        StringUtils[] flags = DockableWindow.stateFlags();
        // The copy keeps the original coordinates, time, modifiers, click count and button, and
        // only changes the source to this panel. Points are not converted, so callers must pass
        // coordinates that already fit this panel.
        MouseEvent mouseEvent2 = new MouseEvent(this, mouseEvent.getID(), mouseEvent.getWhen(), mouseEvent.getModifiers(), mouseEvent.getX(), mouseEvent.getY(), mouseEvent.getClickCount(), mouseEvent.isPopupTrigger(), mouseEvent.getButton());
        int id = mouseEvent2.getID();
        // 506 is MOUSE_DRAGGED and 503 is MOUSE_MOVED
        if (flags != null) {
            if (id != 506 && id != 503) {
                processMouseEvent(mouseEvent2);
                return;
            }
            processMouseMotionEvent(mouseEvent2);
        }
        if (flags != null) {
            return;
        }
        processMouseEvent(mouseEvent2);
    }
}
