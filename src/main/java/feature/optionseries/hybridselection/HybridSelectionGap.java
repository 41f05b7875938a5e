package feature.optionseries.hybridselection;

import java.awt.Dimension;

/** Empty space of the given height between the rows of the option panel. */
public class HybridSelectionGap extends HybridSelectionOption {

    public HybridSelectionGap(int height) {
        super(null);
        Dimension size = new Dimension(0, height);
        setPreferredSize(size);
        setMinimumSize(size);
    }
}
