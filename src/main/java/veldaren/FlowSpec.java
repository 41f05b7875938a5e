package veldaren;

import java.awt.FlowLayout;

/**
 * A left-aligned flow of components with the given horizontal gap and no vertical padding.
 */
public class FlowSpec extends FlowLayout {

    public FlowSpec(int gap) {
        super(LEADING, gap, 0);
    }
}
