package veldaren;

/**
 * Marks list and combo entries that head a group of entries and cannot be chosen themselves.
 */
public interface HeaderItem {
}
