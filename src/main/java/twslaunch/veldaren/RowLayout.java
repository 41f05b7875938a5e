package twslaunch.veldaren;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A three-column layout of rows: label, field and status. Rows given to {@link #addRow} before
 * the layout knows its container are added to it the first time it is laid out.
 */
public class RowLayout extends ColumnLayout {

    private static final int COLUMNS = 3;

    private final List<Component> pending = new ArrayList<>();
    private Container container;

    public RowLayout() {
        super(COLUMNS, true);
    }

    /** Adds a row of label, field and status; nulls become empty labels. */
    public void addRow(JLabel label, JComponent field, JComponent status) {
        pending.add(label != null ? label : new JLabel());
        pending.add(field != null ? field : new JLabel());
        pending.add(status != null ? status : new JLabel());
        if (container != null) {
            attach(container);
        }
    }

    private void attach(Container parent) {
        container = parent;
        if (pending.isEmpty()) {
            return;
        }
        List<Component> rows = new ArrayList<>(pending);
        pending.clear();
        for (Component c : rows) {
            parent.add(c);
        }
        parent.revalidate();
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        attach(parent);
        return super.preferredLayoutSize(parent);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        attach(parent);
        return super.minimumLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        attach(parent);
        super.layoutContainer(parent);
    }
}
