package com.ib.chart.charting.rendering;

/**
 * Pixel arithmetic of the price renderers and the state of the item being drawn. The renderer
 * starts each item with {@link #beginItem}; the item's edges are then recorded with
 * {@link #adjustBoundary} so that the next item can keep clear of it and a highlighted item can be
 * drawn again at the same place.
 */
final class RenderMath {

    /** Half the width of a bar's central line, as a part of the visible price range. */
    private static final double BAR_WIDTH_RATIO = 0.002;

    /** Items narrower than this many pixels are moved so they do not touch their neighbour. */
    private static final int SMALL_ITEM = 4;

    /** Rectangles smaller than this in either direction get no outline. */
    private static final int LARGE_ITEM = 3;

    private static ChartContext context;
    private static boolean selected;
    private static boolean printing;
    private static boolean outlined;
    private static long lastTime = Long.MIN_VALUE;
    private static int lastRight = Integer.MIN_VALUE;

    private RenderMath() {
    }

    /** Starts a pass over the items of a series: no item has been drawn yet. */
    static void beginPass(ChartContext ctx, boolean isPrinting) {
        context = ctx;
        printing = isPrinting;
        lastTime = Long.MIN_VALUE;
        lastRight = Integer.MIN_VALUE;
    }

    /** Starts an item: whether it is the selected bar and whether its body gets a border. */
    static void beginItem(boolean isSelected, boolean isOutlined) {
        selected = isSelected;
        outlined = isOutlined;
    }

    static double getBarWidthRatio() {
        return BAR_WIDTH_RATIO;
    }

    /**
     * Records where the item of the time was drawn; pos is the stick position, -1 when the item
     * has none. The context keeps it for the next paint.
     */
    static void adjustBoundary(long time, int left, int pos, int right) {
        lastTime = time;
        lastRight = Math.max(left, right);
        if (context != null) {
            context.putSample(time, new CandleSample(left, pos, right));
        }
    }

    /** The length of the open and close ticks of a bar of the width: a third of it, at least 1. */
    static int computeOffset(int width) {
        return Math.max(1, width / 3);
    }

    /**
     * The left edge of a small candle body: moved right of the previous item when the two would
     * touch, as long as the body keeps at least one pixel.
     */
    static int computeCandleEdge(long time, int left, int size) {
        if (time <= lastTime || lastRight == Integer.MIN_VALUE) {
            return left;
        }
        int minLeft = lastRight + 1;
        if (left >= minLeft) {
            return left;
        }
        return minLeft < left + size ? minLeft : left;
    }

    /** Whether a body of the width is small enough to be moved clear of its neighbour. */
    static boolean isSmall(int size) {
        return size < SMALL_ITEM;
    }

    /** Whether a rectangle is large enough to be outlined. */
    static boolean isLarge(int width, int height) {
        return width >= LARGE_ITEM && height >= LARGE_ITEM;
    }

    /** Whether the item being drawn is the selected bar. */
    static boolean isSelected() {
        return selected;
    }

    /**
     * Whether the chart is painted for printing: no shapes are collected for hit tests then, and
     * bodies are not outlined for the pointer.
     */
    static boolean isEnabled() {
        return printing;
    }

    /** Whether the body of the item being drawn gets a border. */
    static boolean isHighlighted() {
        return outlined;
    }
}
