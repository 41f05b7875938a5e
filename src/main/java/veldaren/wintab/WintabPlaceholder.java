/*
 * Empty package-private class with no members.
 */
package veldaren.wintab;

class WintabPlaceholder {
}
