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
 * The header of a blotter window: the create-ticket row a ticket is typed into and sent from, the
 * order entry table below it, with a warning line above them.
 */
class BlotterEntryPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final ComparatorFactory entry;
    private final JLabel warning = new JLabel();
    private final DividerComponent divider;
    private final BlotterActions createTicket = new BlotterActions(null);

    BlotterEntryPanel(ComparatorFactory entry, boolean expanded) {
        super(new BorderLayout());
        this.entry = entry;
        warning.setForeground(Color.RED);
        warning.setVisible(false);
        JScrollPane scroll = new JScrollPane(entry.getTable());
        // A few rows high, so the sections below keep their room.
        scroll.setPreferredSize(new java.awt.Dimension(450, entry.getTable().getRowHeight() * 4 + 24));
        JPanel content = new JPanel(new BorderLayout());
        content.add(createTicket, BorderLayout.NORTH);
        content.add(scroll, BorderLayout.CENTER);
        divider = new DividerComponent(BlotterWindowTracker.BlotterComponent.ENTRY.tag().getKey(),
                BlotterWindowTracker.BlotterComponent.ENTRY.tag().getCaption(), null, content);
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

    /** The create-ticket row of the window. */
    BlotterActions getCreateTicket() {
        return createTicket;
    }

    void destroy() {
        createTicket.destroy();
        divider.destroy();
        removeAll();
    }
}
