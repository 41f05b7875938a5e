/*
 * Shows one leg's quantities in a row as remaining over remaining plus filled, e.g. remaining 1
 * and filled 5 show "1/6", shaded when the leg has no fill.
 */
package jalrorio.machingOrder;

class SegmentCell implements Cell {
    final int index;
    final ComboSegment segment;

    SegmentCell(ComboSegment segment, int index) {
        this.segment = segment;
        this.index = index;
    }

    @Override
    public boolean isHighlighted() {
        return this.segment.filled[this.index] == 0;
    }

    @Override
    public String getAlignment() {
        return "center";
    }

    @Override
    public String toString() {
        return String.valueOf(this.segment.remaining[this.index]) + "/" + String.valueOf(this.segment.remaining[this.index] + this.segment.filled[this.index]);
    }
}
