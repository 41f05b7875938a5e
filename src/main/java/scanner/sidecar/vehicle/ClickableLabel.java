package scanner.sidecar.vehicle;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Collections;

import javax.swing.JLabel;

/**
 * A label that invites a click, as a link does: the hand cursor over it, its text underlined
 * while the mouse is over it. What a click does is up to the mouse listeners added to it.
 */
public class ClickableLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private boolean hovered;

    public ClickableLabel(String text) {
        super(text);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                setHovered(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setHovered(false);
            }
        });
    }

    /** True while the mouse is over the label. */
    public boolean isHovered() {
        return hovered;
    }

    private void setHovered(boolean hovered) {
        if (this.hovered != hovered) {
            this.hovered = hovered;
            Font font = getFont();
            if (font != null) {
                super.setFont(font.deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE,
                        hovered ? TextAttribute.UNDERLINE_ON : -1)));
            }
        }
    }
}
