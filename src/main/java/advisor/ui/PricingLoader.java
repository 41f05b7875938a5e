package advisor.ui;

/**
 * Marks an entry of the allocation method popup that titles the list rather than offering a
 * method: the renderer shows it centered and framed, without the wrapper or marker.
 */
interface PricingLoader {
}
