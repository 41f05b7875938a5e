package veldaren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A drop-down popup that shows its content under an anchor when the anchor is clicked. The
 * content's items are refreshed before each showing, and the content is told that the selection
 * changed when the popup closes.
 */
public class ComboPopup {

    private final JComponent content;
    private final Component anchor;
    private final boolean closeOnFocusLost;
    private final PopupContent popupContent;
    private final JPopupMenu popup = new JPopupMenu();
    private final MouseAdapter anchorListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            toggle();
        }
    };
    private final PopupMenuListener closeListener = new PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            if (popupContent != null) {
                popupContent.onSelectionChanged();
            }
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
        }
    };
    private boolean destroyed;

    public ComboPopup(JComponent content, Component anchor, boolean closeOnFocusLost, PopupContent popupContent) {
        this.content = content;
        this.anchor = anchor;
        this.closeOnFocusLost = closeOnFocusLost;
        this.popupContent = popupContent;
        popup.setLayout(new BorderLayout());
        popup.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        popup.setFocusable(!closeOnFocusLost);
        popup.add(content, BorderLayout.CENTER);
        popup.addPopupMenuListener(closeListener);
        if (anchor != null) {
            anchor.addMouseListener(anchorListener);
        }
    }

    /** Shows the popup under the anchor, or hides it when it is showing. */
    public void toggle() {
        if (popup.isVisible()) {
            hide();
        } else {
            show();
        }
    }

    /** Refreshes the content's items and shows the popup under the anchor. */
    public void show() {
        if (destroyed || anchor == null || !anchor.isShowing()) {
            return;
        }
        if (popupContent != null) {
            popupContent.refreshItems();
        }
        popup.pack();
        popup.show(anchor, 0, anchor.getHeight());
        if (!closeOnFocusLost) {
            content.requestFocusInWindow();
        }
    }

    public void hide() {
        if (popup.isVisible()) {
            popup.setVisible(false);
        }
    }

    public boolean isShowing() {
        return popup.isVisible();
    }

    public void setBackground(Color color) {
        popup.setBackground(color);
        content.setBackground(color);
    }

    /** Hides the popup and unhooks it from the anchor; it does not show again. */
    public void destroy() {
        hide();
        destroyed = true;
        popup.removePopupMenuListener(closeListener);
        if (anchor != null) {
            anchor.removeMouseListener(anchorListener);
        }
        popup.remove(content);
    }
}
