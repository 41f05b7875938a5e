package portfolio;

import feature.partitions.CashBalance;
import feature.partitions.Model2;

import jclient.OrderRow;

/**
 * A cash row of a portfolio page: the balance of one currency of a partition. The row is known by
 * a key made of the partition and the currency, so an update finds the row it refreshes.
 */
class ActivityRow extends OrderRow implements feature.activitymonitor.ui.ActivityRow {
    private final Model2 partition;
    private final String rowKey;
    private volatile CashBalance balance;

    ActivityRow(PortfolioContext2 page, Model2 partition, CashBalance balance) {
        this.partition = partition;
        this.balance = balance;
        this.rowKey = buildKey(partition, balance);
        setRowTable(page);
        if (balance.hasAccount()) {
            setAccountSpec(balance.getAccount());
        }
    }

    /** The key of the cash row of the partition's balance: the partition's key and the currency. */
    static String buildKey(Model2 partition, CashBalance balance) {
        return (partition == null ? "" : partition.getKey()) + "/" + balance.getCurrency();
    }

    String getRowKey() {
        return rowKey;
    }

    Model2 getPartition() {
        return partition;
    }

    CashBalance getBalance() {
        return balance;
    }

    /** Takes the newer balance of the row's currency. */
    void setBalance(CashBalance balance) {
        if (balance != null) {
            this.balance = balance;
        }
    }

    @Override
    public String getCurrency() {
        return balance.getCurrency();
    }

    /** Cash rows are named by their currency. */
    @Override
    public String getActivityName() {
        return balance.getCurrency();
    }
}
