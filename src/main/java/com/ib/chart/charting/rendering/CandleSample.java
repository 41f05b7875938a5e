package com.ib.chart.charting.rendering;

/**
 * Where an item was drawn along the item axis: its left and right pixel edges and the position of
 * its stick. A highlighted item is drawn again at the place stored for its time.
 */
public final class CandleSample {

    private final int left;
    private final int right;
    private final int pos;

    public CandleSample(int left, int pos, int right) {
        this.left = left;
        this.pos = pos;
        this.right = right;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    /** The pixel position of the item's stick, or -1 for an item without one. */
    public int getPos() {
        return pos;
    }

    @Override
    public String toString() {
        return "CandleSample[" + left + ".." + right + " at " + pos + "]";
    }
}
