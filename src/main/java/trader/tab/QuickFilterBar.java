package trader.tab;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;

import ji18n.Language;

import trader.common.qfilter.QuickFilterPanel;
import trader.common.tag.Tags;

/**
 * Provides a QuickFilterPanel with a specific TextField.
 */
class QuickFilterBar extends QuickFilterPanel {
	private final Dimension preferredSize;

	/**
	 * Creates a new instance.
	 */
	QuickFilterBar() {
		super(new TabTextField(null), Tags.QUICK_FILTER.getKey());
		// preferredSize is still null here, so this uses the superclass preferred size.
		setMaximumSize(this.getPreferredSize());
		setToolTipText(Language.get("Quick_Filter_Tip"));
		adjustFontSize(-1);
		// Cached after the font change; from here on getPreferredSize always returns this fixed
		// value.
		preferredSize = this.getPreferredSize();
		applyStyle(true);
	}

	@Override
	public Dimension getPreferredSize() {
		// Null while the constructor is still running, so the superclass size is used until then.
		return preferredSize == null ? super.getPreferredSize() : preferredSize;
	}

	/** uses the text field's background when there is a text field */
	@Override
	public void setBackground(Color bg) {
		JComponent comp = getTextField();
		// Once a text field exists, its background replaces the given color.
		bg = comp == null ? bg : comp.getBackground();
		super.setBackground(bg);
	}
}
