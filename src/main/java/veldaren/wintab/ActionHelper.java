package veldaren.wintab;

/**
 * The model of a window that prices one contract: the source of the window's events and the object
 * the window's actions work on.
 */
public interface ActionHelper extends WintabModel, PricingLoader {
}
