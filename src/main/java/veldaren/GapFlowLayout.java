package veldaren;

import java.awt.FlowLayout;

/**
 * A left-aligned flow of components with the given gap between them and no outer padding.
 */
public class GapFlowLayout extends FlowLayout {

    public GapFlowLayout(int gap) {
        super(LEADING, gap, 0);
        setAlignOnBaseline(true);
    }
}
