package feature.partitions.ui;

import feature.combo.position.ComboPositionAggregation;

import jclient.LabelledRow;

/** A page that shows the partitions of its portfolio next to its positions. */
public interface PartitionHost {

    /** The row the page shows for the partition with the key; null when it shows none. */
    LabelledRow getPartitionRow(String key);

    /** How the page sums the positions of combos. */
    ComboPositionAggregation getComboAggregation();

    /** The cash of the partitions changed: the page shows the balances again. */
    void refreshCashBalances();
}
