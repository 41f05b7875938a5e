package feature.probabilitylab;

/**
 * A cell renderer of the lab's position tables that shows its rows indented below their parent
 * row; the indent is a nesting level, not a pixel width.
 */
public interface IndentedRenderer {

    /** The nesting level of the rows this renderer draws; 0 for top-level rows. */
    int getIndent();
}
