package trader.order.entry.scale;

/**
 * Follows the component sizes of the legs of a combo scale order as they are typed.
 */
interface ScaleObserver {

    void legSizeChanged(ScaleLeg leg);
}
