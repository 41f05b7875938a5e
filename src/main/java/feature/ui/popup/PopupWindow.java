package feature.ui.popup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

/**
 * A {@link NewUIPopup} whose hide listener receives the popup with its own type.
 */
public class PopupWindow extends NewUIPopup {

    public PopupWindow(RootPaneContainer container, Component owner, JComponent content, Point anchor, boolean anchorOnRight,
            int orientation, int offset, boolean closeOnClick, boolean autoHide, Color tagColor, Dimension dimension,
            NewUIPopup$SizeType sizeType) {
        super(container, owner, content, anchor, anchorOnRight, orientation, offset, closeOnClick, autoHide, tagColor,
                dimension, sizeType);
    }

    /** The listener is told with this window each time it has been hidden. */
    public void setListener(Consumer<PopupWindow> listener) {
        super.setListener(popup -> listener.accept(this));
    }
}
