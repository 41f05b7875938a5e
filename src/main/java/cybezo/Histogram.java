package cybezo;

import javax.swing.JComponent;

/**
 * A histogram as a filter panel uses it: the model holding its bins and marked range, and the
 * view that paints them.
 */
public interface Histogram {

    /** The bins and the marked range. */
    GridView.Model getModel();

    /** The component the bins are painted on. */
    JComponent getView();

    /** The histogram drawn by the grid. */
    static Histogram of(GridView grid) {
        return new Histogram() {
            @Override
            public GridView.Model getModel() {
                return grid.getModel();
            }

            @Override
            public JComponent getView() {
                return grid.getComponent();
            }
        };
    }
}
