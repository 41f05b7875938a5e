package veldaren;

/**
 * A combo entry drawn as a separator line between groups of entries.
 */
public class ComboSeparator extends BlankMarker {
}
