package scanner;

import javax.swing.BorderFactory;

import veldaren.SettingsComponent;

import trader.tab.Tab;

/**
 * The split of a scanner shown in a mosaic tab: no border and a thin divider in the tab's
 * background, so the parts sit flush with the mosaic around them.
 */
class MosaicSplitPane extends SettingsComponent {

    private static final int DIVIDER_SIZE = 3;

    MosaicSplitPane(Object owner, Tab tab, int orientation) {
        super(owner, orientation);
        setBorder(BorderFactory.createEmptyBorder());
        setDividerSize(DIVIDER_SIZE);
        setContinuousLayout(true);
        setBackground(tab.getBackground());
    }
}
