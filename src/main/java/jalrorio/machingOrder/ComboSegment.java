/*
 * Accumulates one row of the matching-orders table: filled and remaining quantities for the two
 * combo legs plus the ratio multiple, either for one matching order or, through add, summed over
 * rows into a totals row.
 */
package jalrorio.machingOrder;

import jalrorio.ComboLeg;

import talrenex.ComboLegEntry;

class ComboSegment {
    final int index;
    final String label;
    final int[] remaining;
    final int[] filled;
    final ComboMatchingOrders owner;
    double total;

    ComboSegment(ComboMatchingOrders owner, String label, int index) {
        this.owner = owner;
        this.remaining = new int[2];
        this.filled = new int[2];
        this.label = label;
        this.index = index;
    }

    void add(ComboSegment other) {
        this.total = this.total + other.total;
        for (int index = 0; index < 2; index++) {
            this.remaining[index] = this.remaining[index] + other.remaining[index];
            this.filled[index] = this.filled[index] + other.filled[index];
        }
    }

    void appendTo(StringBuilder builder) {
        SegmentLabelCell labelCell = new SegmentLabelCell(this);
        Object[] rowValues = new Object[4];
        Object label;
        if (this.index != -1) {
            // E.g. index 3 gives "Segment 03" and index 12 gives "Segment 012"; index -1 marks the
            // totals row, which shows its own label.
            label = "Segment 0" + this.index;
        } else {
            label = this.label;
        }
        rowValues[0] = label;
        rowValues[1] = labelCell;
        rowValues[2] = createCell(0);
        rowValues[3] = createCell(1);
        ComboMatchingOrders.appendRow(builder, rowValues);
    }

    void setLegQuantities(int legIndex, ComboLeg leg, ComboLegEntry execution, int qty) {
        int filledQty = execution == null ? 0 : Math.abs(execution.getQuantity());
        this.filled[legIndex] = filledQty;
        // Remaining is the ratio times the multiple less the fill, e.g. ratio 2, multiple 3 and
        // fill 5 give 6 - 5 = 1.
        this.remaining[legIndex] = Math.abs(Math.round(leg.getRatio() * qty)) - this.filled[legIndex];
    }

    Cell createCell(int legIndex) {
        new StringBuilder();
        return new SegmentCell(this, legIndex);
    }
}
