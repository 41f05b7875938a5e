/*
 * Marker event for a created view; every type query stays false.
 */
package veldaren.wintab;

final class ViewCreatedEvent extends WintabEventBase {

    @Override
    public String toString() {
        return "VIEW_CREATED";
    }

}
