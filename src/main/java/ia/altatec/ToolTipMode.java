package ia.altatec;

/** How much the tooltips of the option analysis chart show. */
public enum ToolTipMode {
    /** The hovered series and its main values only. */
    COMPACT,
    /** Every value of the hovered item, including the underlying and model inputs. */
    FULL;

    public boolean isCompact() {
        return this == COMPACT;
    }
}
