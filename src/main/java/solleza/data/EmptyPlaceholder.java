/*
 * Package-private class with no fields, methods or behavior.
 */
package solleza.data;

class EmptyPlaceholder {}
