/*
 * Marker event for a date format change; every type query stays false.
 */
package veldaren.wintab;

final class DateFormatChangedEvent extends WintabEventBase {

    @Override
    public String toString() {
        return "DATE_FORMAT_CHANGED";
    }

}
