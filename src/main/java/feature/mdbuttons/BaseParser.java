package feature.mdbuttons;

import java.util.Collections;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.record.ITopOrSnapshotObserver;
import jclient.record.KeepAlivePreference;

import jtable.basic.RowTable;
import jtable.jtsrow.Row;

import solleza.HistoricalData;

/**
 * The market data buttons panel of a window: the permission button of one contract at a time,
 * with the permission converters it reports to and the historical data it tells of queries.
 */
public class BaseParser<R> extends PermissionButton<Row> {
    private static final long serialVersionUID = 1L;

    private Contract2 contract;
    private boolean startOnce;

    public BaseParser(MarketDataType marketDataType, KeepAlivePreference keepAlivePreference, boolean showLabels, RowTable<R> table) {
        // The table is only a marker of where the panel belongs, so its row type does not matter.
        super(marketDataType, keepAlivePreference, showLabels, (RowTable<Row>) (RowTable<?>) table);
    }

    /** Whether a contract is shown and the panel is still alive. */
    public boolean isReady() {
        return contract != null && !isDestroyed();
    }

    public PermissionSource getConverter() {
        return getPermission();
    }

    public void setConverter(PermissionSource permissionSource) {
        setPermission(permissionSource);
    }

    public void addConverter(PermissionSource permissionSource) {
        addPermissionListener(permissionSource);
    }

    public void removeConverter(PermissionSource permissionSource) {
        removePermissionListener(permissionSource);
    }

    /** Shows the contract's button; startOnce marks the button pressed until the data starts. */
    public void setContract(Contract2 contract, boolean startOnce) {
        this.contract = contract;
        this.startOnce = startOnce;
        if (!Contract2.isNull(contract)) {
            updateActionListener(contract, startOnce);
        }
    }

    public Contract2 getContract() {
        return contract;
    }

    /**
     * Asks for the contract's market data again (a running subscription is asked anew, else a
     * snapshot) and judges the button's visibility against the state; startOnce as in setContract.
     */
    public void requestData(Contract2 contract, boolean startOnce) {
        if (Contract2.isNull(contract) || isDestroyed()) {
            return;
        }
        contract.getMarketBook().requestSnapshot(ITopOrSnapshotObserver.SnapshotRequestSource.QUOTE_TABLE);
        updateTopVisibility(contract, startOnce);
    }

    public boolean isStartOnce() {
        return startOnce;
    }

    /** Forgets the contract and hides the button. */
    public void clear() {
        contract = null;
        startOnce = false;
        setContracts(Collections.emptySet(), Collections.emptySet());
        PermissionButton.buttonOf(this).setVisible(false);
    }

    /** The historical data told when the button's data becomes available. */
    public void setHistoricalData(HistoricalData data) {
        setChartListener(data);
    }
}
