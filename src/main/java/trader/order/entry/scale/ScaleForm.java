package trader.order.entry.scale;

/**
 * The form the legs of a combo scale order belong to: told when the user has finished editing a
 * leg's component size, so the sizes can be checked and applied.
 */
interface ScaleForm {

    void legEdited(ScaleLeg leg);
}
