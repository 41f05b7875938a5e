package veldaren;

import javax.swing.BoxLayout;

/**
 * A row of components with the given spacing between them.
 */
public class SpacingLayout extends PanelLayout {

    public SpacingLayout(int spacing) {
        super(spacing, BoxLayout.LINE_AXIS);
    }
}
