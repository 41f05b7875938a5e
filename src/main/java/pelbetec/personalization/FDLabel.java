package pelbetec.personalization;

import javax.swing.JLabel;

/**
 * Label of the personalization menus, in the menu font of the look and feel.
 */
class FDLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    FDLabel(String text) {
        super(text);
        java.awt.Font font = javax.swing.UIManager.getFont("MenuItem.font");
        if (font != null) {
            setFont(font);
        }
    }
}
