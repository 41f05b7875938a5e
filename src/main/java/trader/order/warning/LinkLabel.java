package trader.order.warning;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jutils.ColorPalette;

/**
 * A label drawn as a link in a warning: underlined, with the hand cursor; a click runs
 * onLinkClicked.
 */
abstract class LinkLabel extends JLabel {

    LinkLabel(String text) {
        super("<html><u>" + escape(text) + "</u></html>");
        setForeground(ColorPalette.BLUE);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (isEnabled()) {
                    onLinkClicked();
                }
            }
        });
    }

    /** What a click on the link does. */
    public abstract void onLinkClicked();

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
