package scanner.sidecar;

/**
 * Wrapping grid layout for sidecar lists whose rows wrap at a given width (for example the
 * sidecar window width less its margins) instead of only at the container's current width.
 */
public class WrapLayout extends veldaren.WrapLayout {

    /**
     * @param hGap horizontal gap between cells
     * @param wrapWidth width at which rows wrap; the container's own width is used when wider
     * @param vGap vertical gap between rows
     */
    public WrapLayout(int hGap, int wrapWidth, int vGap) {
        super(hGap, vGap);
        setMaxWidth(wrapWidth);
    }
}
