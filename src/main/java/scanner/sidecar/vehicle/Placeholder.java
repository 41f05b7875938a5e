/*
 * Package-private class with only an empty constructor, no fields and no behaviour.
 */
package scanner.sidecar.vehicle;

class Placeholder {
    Placeholder() {
    }
}
