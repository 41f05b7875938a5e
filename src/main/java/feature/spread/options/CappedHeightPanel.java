/*
 * Combo panel for the filter selection page that reports a preferred height of at most 400 pixels
 * and always uses the standard column alignment.
 */
package feature.spread.options;

import java.awt.Dimension;

import jalrorio.HotListSelectionListener;
import jalrorio.ComboPanel;

import jfix.ColumnFilter;

/**
 * Filter panel whose preferred height is capped at 400 pixels.
 */
class CappedHeightPanel extends ComboPanel {
    final FilterSelectionPage owner;
    CappedHeightPanel(FilterSelectionPage page, HotListSelectionListener listener) {
        super(listener);
        this.owner = page;
    }

    public @Override Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        // Only the height is capped: a preferred size of 300 by 650 becomes 300 by 400, while 300
        // by 250 is returned unchanged.
        pref.height = pref.height > 400 ? 400 : pref.height;
        return pref;
    }

    @Override
    public ColumnFilter getAlignment()
	{
        return ColumnFilter.STANDARD;
    }
}
