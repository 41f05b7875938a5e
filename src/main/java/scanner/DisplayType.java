/*
 * Lists the column display types, each with a full tag used by toString and an abbreviated tag
 * used by abbr. The simple types use the same tag for both. The predicates group the types into
 * data, gradient, bar and line capabilities. getSupportedType uses these groups to fall back to a
 * type that appears in a caller's allowed list.
 */
package scanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** The column display types */
public enum DisplayType {
	DATA(Tags.DISPLAY_TYPE_DATA, Tags.DISPLAY_TYPE_DATA),
	INDICATOR(Tags.DISPLAY_TYPE_INDICATOR, Tags.DISPLAY_TYPE_INDICATOR),
	BAR(Tags.DISPLAY_TYPE_BAR, Tags.DISPLAY_TYPE_BAR),
	LINE(Tags.DISPLAY_TYPE_LINE, Tags.DISPLAY_TYPE_LINE),
	DATA_PLUS_INDICATOR(Tags.DISPLAY_TYPE_DATA_PLUS_INDICATOR, Tags.DISPLAY_TYPE_DATA_PLUS_INDICATOR_ABBR),
	DATA_PLUS_BAR(Tags.DISPLAY_TYPE_DATA_PLUS_BAR, Tags.DISPLAY_TYPE_DATA_PLUS_BAR_ABBR),
	DATA_PLUS_LINE(Tags.DISPLAY_TYPE_DATA_PLUS_LINE, Tags.DISPLAY_TYPE_DATA_PLUS_LINE_ABBR),
	DISABLED(Tags.DISPLAY_TYPE_DISABLED, Tags.DISPLAY_TYPE_DISABLED),
	LABEL(Tags.DISPLAY_TYPE_LABEL, Tags.DISPLAY_TYPE_LABEL);
	
	/**
	 * These types show the data view; LABEL is included, while INDICATOR, BAR, LINE and DISABLED
	 * are not.
	 */
	private static final List<DisplayType> DATA_TYPES = new ArrayList<DisplayType>(
		Arrays.asList(
			DATA, 
			DATA_PLUS_INDICATOR, 
			LABEL, 
			DATA_PLUS_BAR, 
			DATA_PLUS_LINE));
	
	private final Tag m_tag;
	private final Tag m_abbr;
	
	/** @param tag the long display name */
	DisplayType(Tag tag, Tag abbr) { 
		m_tag = tag;
		m_abbr = abbr;
	}
	
	/** @return true if this type supports the data view */
	public boolean isDataSupported() {
		return DATA_TYPES.contains(this);
	}
	/** @return true only for INDICATOR and DATA_PLUS_INDICATOR */
	public boolean isGradientSupported() {
		return (INDICATOR == this || DATA_PLUS_INDICATOR == this) 
				? true 
				: false;
	}
	public boolean isEnableBarChart() {
		return (BAR == this || DATA_PLUS_BAR == this) ? true : false;
	}
	public boolean isEnableLineChart() {
		return (LINE == this || DATA_PLUS_LINE == this) ? true : false;
	}
	public boolean isEnableInsideChart() {
		return isEnableBarChart() || isEnableLineChart();
	}
	
	/**
	 * Each of the four chart types becomes DATA, including plain BAR and LINE; every other type,
	 * such as INDICATOR, is returned unchanged.
	 */
	public DisplayType withoutInsideChart() {
		DisplayType type = this;
		type = (type == DATA_PLUS_BAR) ? DATA : type; 
		type = (type == BAR) ? DATA : type; 
		type = (type == LINE) ? DATA : type; 
		type = (type == DATA_PLUS_LINE) ? DATA : type; 
		return type;
	}
	
	/** @return abbreviated display name */
	public String abbr() {
		return m_abbr.getText();
	}
	
	/**
	 * The fallback order is this type, then its chart-free form, then DATA, and finally DISABLED,
	 * which is returned even if the list does not contain it. For example, DATA_PLUS_LINE with the
	 * list [DATA, BAR] gives DATA, while INDICATOR with [BAR] gives DISABLED.
	 */
	public DisplayType getSupportedType(List<DisplayType> displayTypes) {
		if (displayTypes.contains(this)) return this;
		
		boolean isEnableInsideChart = this.isEnableInsideChart();
		if (isEnableInsideChart) {
			DisplayType withoutInsideChart = this.withoutInsideChart();
			if (displayTypes.contains(withoutInsideChart)) return withoutInsideChart;
			else if (displayTypes.contains(DATA)) return DATA;
		} else if (displayTypes.contains(DATA)) {
			return DATA;
		}
		
		return DISABLED;
	}
	
	
	@Override
	public String toString() {
		return m_tag.getText();
	}
}
