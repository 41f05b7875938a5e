package feature.calendars.unified.ui.meta;

import javax.swing.Icon;

import feature.calendars.shared.lib.DateTimeType;
import feature.calendars.ui.CalendarSectionType;

/**
 * The header row of a section of an earnings table: the title of the section and the time of day
 * its events are announced at, with an icon shown before the title when given.
 */
public class CalendarSectionHeader extends CalendarSectionRow implements CalendarMetaMarker {

	private final DateTimeType dateTimeType;
	private final Icon icon;

	public CalendarSectionHeader(String title, CalendarSectionType sectionType, DateTimeType dateTimeType, Icon icon) {
		super(title, sectionType);
		this.dateTimeType = dateTimeType;
		this.icon = icon;
	}

	/** When the events of the section are announced: before the open, after the close, not given. */
	public DateTimeType getDateTimeType() {
		return dateTimeType;
	}

	public Icon getIcon() {
		return icon;
	}
}
