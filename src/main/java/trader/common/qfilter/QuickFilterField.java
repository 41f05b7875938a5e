/*
 * Gives a filter text field the calendar filter background and a borderless look, switching
 * between a plain style and an inactive black-on-white style through applyStyle. Construction sets
 * the font and backgrounds, applies the plain style and registers a FilterActionListener bound to
 * this field. clear() empties the text field, restores the plain style and, when a display is
 * available, sends REMOVE_ACTION if a filter is set and then requests focus.
 */
package trader.common.qfilter;

import feature.font.FontType;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.tag.Tags;

public class QuickFilterField extends FilterFieldBase {

	private FilterCriteria filter;

	/**
	 * Created during field initialization, before the constructor body, which registers it.
	 */
	private final ActionListener listener = new FilterActionListener(this);

	public FilterCriteria getFilter() {
		return this.filter;
	}

	protected Color getInactiveForeground() {
		return Color.black;
	}

	protected Color getInactiveBackground() {
		return Color.white;
	}

	protected Color getFilterBackground() {
		return ColorTransforms.getColor("MosaicUIColors.calendar.contractFilter.background");
	}

	public void setFilter(FilterCriteria filter) {
		this.filter = filter;
	}

	public QuickFilterField(QuickSearchTextField textField, String text) {
		this(textField, text, null);
	}

	public QuickFilterField(QuickSearchTextField textField, String text, ActionBase filterAction) {
		super(textField, text, filterAction);
		boolean headless = FilterFieldBase.isHeadless();

		setScaledFont(FontType.UNIFIED_CALENDAR.font());
		setDefaultBackground(getFilterBackground());
		setHintBackground(getFilterBackground());
		// Runs after the default and hint backgrounds are set, so the plain style starts from the
		// filter background.
		applyStyle(true);
		setOpaque(true);
		addActionListener(listener);
		if (StringUtils.isSwitchEnabled()) {
			// The mode only changes when the switch is enabled; it is on exactly when not
			// headless.
			FilterFieldBase.setMode(!headless);
		}
	}
	
	public QuickFilterField(QuickSearchTextField textField) {
		this(textField, Tags.FILTER_HINT.getText());
	}

	@Override
	public void applyStyle(boolean plain) {
		boolean displayAvailable = FilterFieldBase.isDisplayAvailable();
		super.applyStyle(plain);

		// plain hands off to applyStyle2; otherwise white and black inactive colors are used.
		// Without a display only the foreground is reapplied.
		if (displayAvailable) {
			if (plain) {
				applyStyle2(true);
				return;
			}
			setBackground(getInactiveBackground());
			setDefaultBackground(getInactiveBackground());
			setDefaultForeground(getInactiveForeground());
			applyBackground(false);
		}
		applyForeground(false);
	}

	protected void applyStyle2(boolean plain) {
		boolean displayAvailable = FilterFieldBase.isDisplayAvailable();
		setBackground(getFilterBackground());
		Color foreground;
		if (displayAvailable) {
			setDefaultBackground(getFilterBackground());
			// plain gives a black foreground, otherwise white over the filter background.
			foreground = plain ? getInactiveForeground() : getInactiveBackground();
		} else {
			foreground = getInactiveBackground();
		}
		setDefaultForeground(foreground);
		applyBackground(false);
		applyForeground(false);
		resetScaledFont();
	}

	@Override
	protected Border createBorder() {
		return BorderFactory.createEmptyBorder();
	}

	@Override
	public void clear() {
		boolean displayAvailable = FilterFieldBase.isDisplayAvailable();
		((QuickSearchTextField) getTextField()).setText(StringUtils.EMPTY);
		applyStyle(true);
		if (displayAvailable) {
			if (getFilter() != null) {
				// With no filter set, clearing sends no removal search.
				handleSearch(QuickFilterPanel$SearchAction.REMOVE_ACTION);
			}
		}
		boolean keepText = isKeepTextOnFocus();
		if (displayAvailable) {
			if (keepText) {
				// The applied text is reset only when the text is kept on focus.
				setAppliedText(StringUtils.EMPTY);
			}
			requestFocusInWindow();
		}
	}
}
