package veldaren.wintab;

/**
 * View model of a window tab whose content can be cleared.
 */
public interface ClearingHandler extends WintabTabType {
}
