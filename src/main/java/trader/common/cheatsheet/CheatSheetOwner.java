package trader.common.cheatsheet;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JSeparator;

/**
 * The panel a cheat sheet's sections are stacked in, top to bottom, with a dotted separator
 * between two sections.
 */
class CheatSheetOwner extends CheatSheetPanelBase {

    private static final long serialVersionUID = 1L;

    /** Space, in pixels, around the sections. */
    private static final int INSET = 8;

    private int sections;

    CheatSheetOwner() {
        super(null);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(INSET, INSET, INSET, INSET));
    }

    /** Adds a section below the others, separated from the one before by a dotted line. */
    public void addSection(JComponent section) {
        if (sections > 0) {
            add(createSeparator());
        }
        section.setAlignmentX(Component.LEFT_ALIGNMENT);
        section.setFont(getCheatSheetFont());
        add(section);
        sections++;
        revalidate();
        repaint();
    }

    /** The number of sections shown. */
    public int getSectionCount() {
        return sections;
    }

    /** Removes every section and separator. */
    public void clearSections() {
        removeAll();
        sections = 0;
        revalidate();
        repaint();
    }

    /** The colour the separator dots are drawn in: the panel's text colour, dimmed. */
    Color getDotColor() {
        Color fg = getForeground();
        return fg == null ? Color.GRAY : new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), 128);
    }

    private JSeparator createSeparator() {
        JSeparator separator = new JSeparator();
        separator.setUI(new DotSeparatorUI(this));
        separator.setForeground(getDotColor());
        separator.setAlignmentX(Component.LEFT_ALIGNMENT);
        return separator;
    }
}
