/*
 * Draws each header item of a list as a check box that is ticked when the item is shown, takes its
 * colors from the list, and is disabled for required items; the two shared instances differ only
 * in bolding required items.
 */
package jcolumn;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import jtable.basic.HeaderItem;

/**
 * Renderer for model items.
 */
public class HeaderCheckBox extends JCheckBox implements ListCellRenderer {
    /** Renders plain header items. */
    public static final HeaderCheckBox PLAIN_RENDERER = new HeaderCheckBox(false);

    /** Renders header items, required ones in bold. */
    public static final HeaderCheckBox BOLD_RENDERER = new HeaderCheckBox(true);

    /**
     * When true, required items use a bold copy of the list font.
     */
    private final boolean boldWhenRequired;

    /**
     * Constructor.
     */
    protected HeaderCheckBox(boolean boldWhenRequired_) {
        this.boldWhenRequired = boldWhenRequired_;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // Debug mode leaves the foreground unchanged, always uses the plain font, and enables only
        // required items, the reverse of the normal rule.
        boolean skipColoring = Column.isDebugMode();
        final HeaderItem element = (HeaderItem) value;

        if (skipColoring) {
            setBackground(list.getBackground());
        } else if (isSelected) {
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
        } else {
            setForeground(list.getForeground());
            setBackground(list.getBackground());
        }

        setText(element.getHeaderText());

        Font font = list.getFont();

        if (skipColoring || !this.boldWhenRequired || !element.isRequired()) {
            setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
        } else {
            setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        }

        // One instance serves every row, so each property is set again on every call.
        setSelected(element.shown());

        boolean required = element.isRequired();
        setEnabled(skipColoring ? required : !required);

        return this;
    }
}
