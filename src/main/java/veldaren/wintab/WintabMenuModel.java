package veldaren.wintab;

/**
 * The entries a wintab window adds to the menu of its window header; windows without entries of
 * their own have none.
 */
public interface WintabMenuModel {
}
