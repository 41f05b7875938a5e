package jtable.basic;

/**
 * A cell renderer made of several parts that paints the alternating row highlight itself instead
 * of taking a single background from the table.
 */
public interface AlternatingHighlightRenderer
{
  /** True when the renderer's parts keep their own foreground colours rather than the table's. */
  boolean distinctForeground();

  /** Highlights the renderer for an alternate row, using the model's highlight colour. */
  void renderAlternatingHighlight(RowSource ctx);
}
