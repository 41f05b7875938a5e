/*
 * Holds four integer measurements (depth, width, height and offset) with plain getters and
 * setters, plus two static tests that each read a single bit of a flags value.
 */
package jcolumn.quotedetails;

public class QuoteDetailsSizing extends jcolumn.Layout {
    private int depth;
    private int width;
    private int height;
    private int offset;
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getDepth() {
        return this.depth;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Checks the bit of value 2: flags 2 or 3 give true, and 0 or 1 give false.
     */
    public static boolean hasWidthBit(int flags) {
        int bit = flags & 2;
        if (AbstractQuoteDetailsColumn.getHeaders() == null) {
            bit = bit > 0 ? 1 : 0;
        }
        return (bit & 1) != 0;
    }

    /**
     * Checks the bit of value 1: flags 1 or 3 give true, and 0 or 2 give false.
     */
    public static boolean hasHeightBit(int flags) {
        int bit = flags & 1;
        if (AbstractQuoteDetailsColumn.getHeaders() == null) {
            bit = bit > 0 ? 1 : 0;
        }
        return bit != 0;
    }

    public QuoteDetailsSizing() {
        this.offset = 0;
    }
}
