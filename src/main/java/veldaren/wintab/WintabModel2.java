package veldaren.wintab;

/**
 * The data model behind a wintab tab; the tab kinds that have one name what it holds.
 */
public interface WintabModel2 {
}
