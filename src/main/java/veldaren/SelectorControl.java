package veldaren;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * The caption of a selector. With a click callback it is shown as a link and calls back on a
 * click, e.g. to show details in a menu.
 */
public class SelectorControl extends JLabel {

    private final ClickCallback callback;

    protected SelectorControl(String label, ClickCallback callback) {
        super(label);
        this.callback = callback;
        if (callback != null) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            setForeground(twslaunch.veldaren.plaf.PlafColors.LINK_COLOR);
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (isEnabled()) {
                        SelectorControl.this.callback.clicked(e);
                    }
                }
            });
        }
    }

    /** A plain caption. */
    public static SelectorControl create(String label) {
        return new SelectorControl(label, null);
    }

    /** A caption that calls back when clicked. */
    public static SelectorControl create(String label, ClickCallback callback) {
        return new SelectorControl(label, callback);
    }
}
