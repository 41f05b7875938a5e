package jtable.basic;

/** The renderer of a whole table row; every cell of the row is drawn the same way. */
public interface RowRenderer extends Renderer {
}
