package feature.blotter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import belvalio.IContentProvider;

import feature.ui.DividerComponent;

/**
 * The header of a blotter window: the order entry table tickets are typed into, with a warning
 * line above it.
 */
class BlotterEntryPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final ComparatorFactory entry;
    private final JLabel warning = new JLabel();
    private final DividerComponent divider;

    BlotterEntryPanel(ComparatorFactory entry, boolean expanded) {
        super(new BorderLayout());
        this.entry = entry;
        warning.setForeground(Color.RED);
        warning.setVisible(false);
        JScrollPane scroll = new JScrollPane(entry.getTable());
        divider = new DividerComponent(BlotterWindowTracker.BlotterComponent.ENTRY.tag().getKey(),
                BlotterWindowTracker.BlotterComponent.ENTRY.tag().getCaption(), null, scroll);
        divider.setVisible(expanded);
        add(warning, BorderLayout.NORTH);
        add(divider, BorderLayout.CENTER);
    }

    void bindContext(BlotterModel context) {
        divider.bindContext(context);
    }

    /** The component focus goes to when the window is entered: the entry table. */
    Component getFocusComponent() {
        return entry.getTable();
    }

    void applyColor(Color color) {
        setBackground(color);
        divider.applyColor(color);
    }

    void setContentProvider(IContentProvider provider) {
        divider.setContentProvider(provider);
    }

    void showWarning(String text) {
        warning.setText(text == null ? "" : text);
        warning.setVisible(text != null && !text.isEmpty());
        revalidate();
    }

    void hideWarning() {
        showWarning(null);
    }

    void destroy() {
        divider.destroy();
        removeAll();
    }
}
