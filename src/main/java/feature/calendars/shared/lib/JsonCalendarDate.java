/*
 * Marker type for a JsonSerializable calendar date; it adds no members.
 */
package feature.calendars.shared.lib;

import feature.json.JsonSerializable;

public interface JsonCalendarDate extends JsonSerializable {
}
