package veldaren.switchcomponent;

/**
 * The model of a switch that offers the instrument groups of one product type, e.g. the stock
 * exchanges of a region.
 */
public interface InstrumentGroupSwitch extends MouseHandler {

    /** The product type whose instrument groups the switch offers. */
    String getProductType();
}
