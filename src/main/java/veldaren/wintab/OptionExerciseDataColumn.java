package veldaren.wintab;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The column panel a window-tab view puts its presentation in. It sits in the centre of the
 * view's {@link DataSource} and takes that panel's colours.
 */
public class OptionExerciseDataColumn extends JPanel {

    private final DataSource source;

    /**
     * @param source the data panel that will hold this column
     * @param layout the layout of the column; null means a border layout
     */
    public OptionExerciseDataColumn(final DataSource source, final LayoutManager layout) {
        super(layout != null ? layout : new BorderLayout());
        this.source = source;
        setOpaque(false);
        if (source != null) {
            setForeground(source.getForeground());
            setBackground(source.getBackground());
        }
    }

    /** The data panel this column belongs to. */
    public DataSource getSource() {
        return source;
    }

    /** The window model of the data panel, or null. */
    public WintabWindow getWindow() {
        return source != null ? source.getWindow() : null;
    }
}
