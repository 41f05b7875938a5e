package veldaren.wintab;

/**
 * A view shown in a window tab.
 */
public interface WintabView extends WintabTabType {
}
