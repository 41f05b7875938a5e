package veldaren;

import javax.swing.BoxLayout;

/**
 * A row layout whose gap subclasses may change, e.g. to scale it with the font.
 */
public class GapSupportLayout extends PanelLayout {

    public GapSupportLayout() {
        super();
    }

    public GapSupportLayout(int gap) {
        super(gap, BoxLayout.LINE_AXIS);
    }
}
