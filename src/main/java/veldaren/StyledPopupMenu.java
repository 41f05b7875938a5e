package veldaren;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

/**
 * A popup menu with a thin line border in the look's separator color.
 */
public class StyledPopupMenu extends JtsPopupMenu {

    public StyledPopupMenu() {
        super();
        applyStyle();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        applyStyle();
    }

    private void applyStyle() {
        Color line = UIManager.getColor("Separator.foreground");
        setBorder(BorderFactory.createLineBorder(line != null ? line : Color.GRAY));
    }
}
