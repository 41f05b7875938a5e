package veldaren.plaf;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import jclient.FontChangeListener;

/**
 * The look of the application's split panes: the basic split pane whose title and divider follow
 * the font of the window, through its font listener.
 */
public class JtsSplitPaneUI extends BasicSplitPaneUI {

    private final FontChangeListener fontListener = this::applyFont;

    public static ComponentUI createUI(JComponent c) {
        return new JtsSplitPaneUI();
    }

    /** Told of font changes: the split's title takes the font and the split is laid out again. */
    public FontChangeListener getFontListener() {
        return fontListener;
    }

    private void applyFont(Font font) {
        if (splitPane == null || font == null) {
            return;
        }
        splitPane.setFont(font);
        if (splitPane.getBorder() instanceof javax.swing.border.TitledBorder) {
            ((javax.swing.border.TitledBorder) splitPane.getBorder()).setTitleFont(font);
        }
        splitPane.revalidate();
        splitPane.repaint();
    }
}
