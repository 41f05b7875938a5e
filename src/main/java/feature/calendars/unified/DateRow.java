package feature.calendars.unified;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One half of a dual date header: the date label of one calendar view, with an optional component
 * at its end. Clicking the row puts the keyboard focus into its view; while the view is not
 * active (its tab hidden) the label is drawn in gray.
 */
class DateRow extends JPanel {
    private static final Color INACTIVE_COLOR = Color.GRAY;

    private final JLabel label;
    private final BaseParser view;
    private final Color activeColor;

    /**
     * @param label the date label shown
     * @param view the calendar view the row belongs to
     * @param accessory shown at the end of the row; null for none
     */
    DateRow(JLabel label, BaseParser view, JComponent accessory) {
        super(new BorderLayout());
        this.label = label;
        this.view = view;
        this.activeColor = label.getForeground();
        setOpaque(false);
        add(label, BorderLayout.CENTER);
        if (accessory != null) {
            add(accessory, BorderLayout.EAST);
        }
        MouseAdapter activator = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (DateRow.this.view != null) {
                    DateRow.this.view.requestFocusInWindow();
                }
                refreshState();
            }
        };
        addMouseListener(activator);
        label.addMouseListener(activator);
        if (view != null) {
            view.addHierarchyListener(e -> refreshState());
        }
        refreshState();
    }

    /** Grays the label while its view is not the active one. */
    void refreshState() {
        boolean active = view == null || view.isActive();
        label.setForeground(active ? activeColor : INACTIVE_COLOR);
    }

    JLabel getLabel() {
        return label;
    }

    BaseParser getView() {
        return view;
    }
}
