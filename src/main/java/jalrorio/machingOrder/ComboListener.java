package jalrorio.machingOrder;

/**
 * Follows the matching orders of a combo: told when the matched legs change, and asked to redraw
 * when their values are refreshed.
 */
public interface ComboListener {

    /** The matched legs changed. */
    void onChanged();

    /** The values of the matched legs were refreshed; redraw them. */
    void refresh();
}
