package feature.partitions;

import jclient.LabelledRow;

import jtable.row.BaseRowTable;

/** A label line of a partition page, e.g. a header above the page's positions. */
public class PartitionLabelRow extends LabelledRow {

    private final BaseRowTable page;

    public PartitionLabelRow(BaseRowTable page, String label) {
        super(label);
        this.page = page;
    }

    /** The page the label belongs to. */
    public BaseRowTable getPage() {
        return page;
    }
}
