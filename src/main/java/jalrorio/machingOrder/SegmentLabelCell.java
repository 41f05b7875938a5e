package jalrorio.machingOrder;

/**
 * The combo quantity cell of a segment row: how many combo units the segment's legs make up.
 */
class SegmentLabelCell implements Cell {
    final ComboSegment segment;

    SegmentLabelCell(ComboSegment segment) {
        this.segment = segment;
    }

    @Override
    public boolean isHighlighted() {
        // Like the leg cells: highlighted while neither leg has an open quantity on its entry.
        return this.segment.filled[0] == 0 && this.segment.filled[1] == 0;
    }

    @Override
    public String getAlignment() {
        return "center";
    }

    @Override
    public String toString() {
        // Whole quantities print without a fraction, e.g. 3 rather than 3.0.
        double total = this.segment.total;
        return total == Math.rint(total) && !Double.isInfinite(total) ? String.valueOf((long) total) : String.valueOf(total);
    }
}
