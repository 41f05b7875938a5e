package feature.activitymonitor.ui;

/**
 * Told which part of the portfolio the user chose in a performance partition combo.
 */
public interface ContractStatusColumn {

    void onSelectionChanged(AlgoHintState selection);
}
