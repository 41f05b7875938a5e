package jtable.layout;

/**
 * A cell renderer that can draw the whole of its content instead of what fits the column, so the
 * width the content needs can be measured.
 */
public interface PreferredContentRenderer {

   /** While on, the renderer's components are sized to their full content. */
   void renderPreferredContent(boolean on);
}
