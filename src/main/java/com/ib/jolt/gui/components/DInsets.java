package com.ib.jolt.gui.components;

import java.awt.Insets;

/**
 * Insets in fractional units (for example multiples of a font's N width), in the order top,
 * left, bottom, right. Used for corner radii the same four values are read as top-left,
 * top-right, bottom-left and bottom-right.
 */
public class DInsets {

    public double top_;
    public double left_;
    public double bottom_;
    public double right_;

    public DInsets(double top, double left, double bottom, double right) {
        top_ = top;
        left_ = left;
        bottom_ = bottom;
        right_ = right;
    }

    /** A copy that can be changed without touching the original. */
    public static DInsets of(DInsets other) {
        return new DInsets(other.top_, other.left_, other.bottom_, other.right_);
    }

    public static int leftAndRight(Insets insets) {
        return insets == null ? 0 : insets.left + insets.right;
    }

    public static int topAndBottom(Insets insets) {
        return insets == null ? 0 : insets.top + insets.bottom;
    }

    /** Pixel insets for a unit size, rounded to whole pixels. */
    public Insets toInsets(double unit) {
        return new Insets((int) Math.round(top_ * unit), (int) Math.round(left_ * unit),
                (int) Math.round(bottom_ * unit), (int) Math.round(right_ * unit));
    }

    public double getTopLeft() { return top_; }
    public double getTopRight() { return left_; }
    public double getBottomLeft() { return bottom_; }
    public double getBottomRight() { return right_; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DInsets)) return false;
        DInsets d = (DInsets) o;
        return d.top_ == top_ && d.left_ == left_ && d.bottom_ == bottom_ && d.right_ == right_;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(top_, left_, bottom_, right_);
    }

    @Override
    public String toString() {
        return "DInsets[" + top_ + ", " + left_ + ", " + bottom_ + ", " + right_ + "]";
    }
}
