package jcolumn.quotedetails;

/**
 * How the cells of a quote details column are drawn: the width of their content and the sizing
 * the column shares with the other quote details columns of its table.
 */
public class QuoteDetailsRenderingOptions {
    private final int width;
    private final SizingModel sizingModel;

    public QuoteDetailsRenderingOptions(int width, int depth) {
        this.width = width;
        this.sizingModel = new SizingModel(depth);
    }

    /** Width of the cell content, in pixels. */
    public int getWidth() {
        return width;
    }

    public SizingModel getSizingModel() {
        return sizingModel;
    }

    /** The table's shared sizing as last applied, and the number of levels the cells show. */
    public static class SizingModel {
        private final int depth;
        private QuoteDetailsSizing sizing;

        SizingModel(int depth) {
            this.depth = depth;
        }

        /** The depth of the shared sizing once one is applied with a depth, else the depth given. */
        public int getDepth() {
            QuoteDetailsSizing s = sizing;
            return s != null && s.getDepth() > 0 ? s.getDepth() : depth;
        }

        public QuoteDetailsSizing getSizing() {
            return sizing;
        }

        public void setSizing(QuoteDetailsSizing sizing) {
            this.sizing = sizing;
        }
    }
}
