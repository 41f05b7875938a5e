package feature.gfis.component;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** A small badge shown in a window's bottom bar while the GFIS mode is on. */
public class GfisIndicator extends JLabel {

    public GfisIndicator() {
        super("GFIS", SwingConstants.CENTER);
        Font font = getFont();
        if (font != null) {
            setFont(font.deriveFont(Font.BOLD, Math.max(9f, font.getSize2D() - 2f)));
        }
        setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        setToolTipText("GFIS mode is on");
    }
}
