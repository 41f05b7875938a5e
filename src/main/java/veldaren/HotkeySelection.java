package veldaren;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu entry that opens a list of choices, one of which may be the current one. The current
 * choice is remembered by its index; its icon can be shown on the entry itself.
 */
public class HotkeySelection extends JMenu {

    private int selectedIndex = -1;

    public HotkeySelection() {
        super();
    }

    public HotkeySelection(final String text) {
        super(text);
    }

    /** Index of the current choice, or -1 when none is chosen. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Makes the choice at the index the current one and marks its menu item as selected; an index
     * outside the items clears the choice.
     */
    public void setSelectedIndex(final int index) {
        final int count = getItemCount();
        selectedIndex = index >= 0 && (count == 0 || index < count) ? index : -1;
        for (int i = 0; i < count; i++) {
            final JMenuItem item = getItem(i);
            if (item != null) {
                item.setSelected(i == selectedIndex);
            }
        }
    }

    /** Whether one of the choices is the current one. */
    public boolean isChecked() {
        return selectedIndex >= 0;
    }

    /** The menu item of the current choice, or null. */
    public JMenuItem getSelectedItem() {
        return selectedIndex >= 0 && selectedIndex < getItemCount() ? getItem(selectedIndex) : null;
    }

    /**
     * Gives all buttons of a dialog's button row the width of the widest one, so that a button
     * inserted later lines up with the others. Buttons in nested panels count as well.
     */
    public static void updateDefaultButtons(final Container panel) {
        if (panel == null) {
            return;
        }
        final java.util.List<AbstractButton> buttons = new java.util.ArrayList<>();
        collectButtons(panel, buttons);
        int width = 0;
        int height = 0;
        for (AbstractButton b : buttons) {
            // Forget an earlier forced size first, so the natural size is measured.
            b.setPreferredSize(null);
            final Dimension d = b.getPreferredSize();
            width = Math.max(width, d.width);
            height = Math.max(height, d.height);
        }
        for (AbstractButton b : buttons) {
            final Dimension d = new Dimension(width, height);
            b.setPreferredSize(d);
            b.setMinimumSize(d);
        }
        panel.revalidate();
    }

    private static void collectButtons(final Container parent, final java.util.List<AbstractButton> out) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JButton) {
                out.add((JButton) c);
            } else if (c instanceof Container && !(c instanceof AbstractButton)) {
                collectButtons((Container) c, out);
            }
        }
    }
}
