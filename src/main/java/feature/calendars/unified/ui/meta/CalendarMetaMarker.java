package feature.calendars.unified.ui.meta;

/**
 * Marks calendar rows that paint themselves, such as section headers: columns leave their cells
 * as the row drew them.
 */
public interface CalendarMetaMarker {
}
