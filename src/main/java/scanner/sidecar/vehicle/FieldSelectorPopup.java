/*
 * Builds a scrollable list of check boxes, one per field of a FieldSelection, and shows it in a
 * SelectorPopup placed under the anchor. Each box writes its tick straight back to the selection.
 * Losing window focus calls close(), which disposes the popup and returns the focus to a given
 * component if that component is still showing. focusFirstField searches the content pane's first
 * component for a check box, so it relies on the built content being that component.
 */
package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jutils.StringUtils;

import scanner.sidecar.vehicle.fields.selector.FieldSelection;

/**
 * The field selector a section opens under its header: one check box per offered field, ticked for
 * the fields picked now. Ticking a box changes the selection at once. The popup closes when it
 * loses the focus and hands the focus back to the component given for that.
 */
@SuppressWarnings("serial")
class FieldSelectorPopup extends SelectorPopup {

    /** Rows shown before the list scrolls. */
    private static final int VISIBLE_ROWS = 15;

    private final AbstractSelectorSection section;
    private final SelectorState state;
    private final Component focusReturn;

    FieldSelectorPopup(AbstractSelectorSection section, Component anchor, SelectorState state,
            FieldSelection selection, String title, Component focusReturn) {
        // createContent is static because it runs as a super argument, before any field is set.
        // The owner is the anchor's window, or none without an anchor.
        super(anchor == null ? null : SwingUtilities.getWindowAncestor(anchor), createContent(section, selection, title));
        this.section = section;
        this.state = state;
        this.focusReturn = focusReturn;
        setSelection(selection);
        setFocusableWindowState(true);
        // Puts the popup's top-left corner at the anchor's bottom-left on screen. The location is
        // left as it is when the anchor is absent or not showing.
        if (anchor != null && anchor.isShowing()) {
            Point location = new Point(0, anchor.getHeight());
            SwingUtilities.convertPointToScreen(location, anchor);
            setLocation(location);
        }
        addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowLostFocus(WindowEvent e) {
                close();
            }
        });
    }

    /** The section the selector was opened on. */
    AbstractSelectorSection getSection() {
        return section;
    }

    /** What the selector started from. */
    SelectorState getState() {
        return state;
    }

    /** Puts the focus on the first field of the list. */
    void focusFirstField() {
        JComponent content = (JComponent) getContentPane().getComponent(0);
        JCheckBox first = findFirstBox(content);
        if (first != null) {
            first.requestFocusInWindow();
        }
    }

    /** Hides the popup and gives the focus back. */
    void close() {
        // A disposed popup is no longer displayable, so a repeated close returns here without
        // moving the focus again.
        if (!isDisplayable()) {
            return;
        }
        dispose();
        if (focusReturn != null && focusReturn.isShowing()) {
            focusReturn.requestFocusInWindow();
        }
    }

    /**
     * Searches depth-first in child order and returns the first check box found, which may be the
     * component itself, or null when there is none.
     */
    private static JCheckBox findFirstBox(Component component) {
        if (component instanceof JCheckBox) {
            return (JCheckBox) component;
        }
        if (component instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) component).getComponents()) {
                JCheckBox box = findFirstBox(child);
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }

    private static JComponent createContent(AbstractSelectorSection section, FieldSelection selection, String title) {
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        for (FieldSelection.Field field : selection.getFields()) {
            JCheckBox box = new JCheckBox(field.getLabel(), selection.isSelected(field.getId()));
            box.setOpaque(false);
            if (section != null) {
                box.setFont(section.font());
            }
            // Each tick is written to the selection by field id at once; nothing waits for the
            // popup to close.
            box.addActionListener(e -> selection.setSelected(field.getId(), box.isSelected()));
            list.add(box);
        }
        JScrollPane scroll = new JScrollPane(list);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        // The height fits up to 15 rows of the first box's height, at least one row, plus 4. For
        // example, 40 fields 22 high give 15*22+4 = 334, and an empty list gives 20+4 = 24.
        int rowHeight = list.getComponentCount() == 0 ? 20 : list.getComponent(0).getPreferredSize().height;
        int rows = Math.min(VISIBLE_ROWS, Math.max(1, list.getComponentCount()));
        scroll.setPreferredSize(new Dimension(list.getPreferredSize().width + scroll.getVerticalScrollBar().getPreferredSize().width,
                rows * rowHeight + 4));

        JPanel content = new JPanel(new BorderLayout());
        // No header row is added when the title is null or empty.
        if (StringUtils.isNotEmpty(title)) {
            JLabel header = new JLabel(title);
            header.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
            content.add(header, BorderLayout.NORTH);
        }
        content.add(scroll, BorderLayout.CENTER);
        return content;
    }
}
