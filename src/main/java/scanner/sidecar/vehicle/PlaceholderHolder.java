/*
 * Declares an empty package-private class with no members.
 */
package scanner.sidecar.vehicle;

class PlaceholderHolder {
}
