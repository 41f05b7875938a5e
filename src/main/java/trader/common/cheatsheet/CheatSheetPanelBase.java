package trader.common.cheatsheet;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Base of the panels a cheat sheet shows: they lay out their texts in the cheat sheet font,
 * by default the font of text fields.
 */
abstract class CheatSheetPanelBase extends JPanel {

    private static final long serialVersionUID = 1L;

    protected CheatSheetPanelBase(LayoutManager layout) {
        super(layout);
    }

    /** What the cheat sheet panels know of the application: the user's role and the links they open. */
    static CheatSheetContext appContext() {
        return CheatSheetContext.current();
    }

    /** The size the cheat sheet window gives the panel: its preferred size unless a panel knows better. */
    public Dimension getCheatSheetSize() {
        return getPreferredSize();
    }

    /** The font the panel's texts are shown in. */
    public Font getCheatSheetFont() {
        Font font = UIManager.getFont("TextField.font");
        return font != null ? font : getFont();
    }
}
