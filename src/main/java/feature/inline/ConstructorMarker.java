/*
 * Declares an empty package-private class that has no members or behaviour.
 */
package feature.inline;

class ConstructorMarker {
}
