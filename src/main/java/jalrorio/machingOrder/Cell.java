package jalrorio.machingOrder;

/** A cell of the matching orders grid: how it is aligned and whether it is highlighted. */
public interface Cell {

    boolean isHighlighted();

    /** The alignment of the cell's text: "left", "center" or "right". */
    String getAlignment();
}
