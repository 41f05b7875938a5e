/*
 * Package-private class with no fields, methods or constructors declared.
 */
package feature.fyi.lib.model;

class NotificationConstants {

}
