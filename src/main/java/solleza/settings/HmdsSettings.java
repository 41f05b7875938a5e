package solleza.settings;

import jclient.Contract2;

import rallero.IMktDataRecipient;

/**
 * What the historical market data queries of a view ask for beyond their time frame: the
 * contract, the source its data comes from, and whether only regular trading hours count.
 */
public class HmdsSettings {

    private final Contract2 contract;
    private final IMktDataRecipient.DataSource dataSource;
    private final boolean regularHoursOnly;

    public HmdsSettings(Contract2 contract, IMktDataRecipient.DataSource dataSource, boolean regularHoursOnly) {
        this.contract = contract;
        this.dataSource = dataSource != null ? dataSource : IMktDataRecipient.DataSource.IB;
        this.regularHoursOnly = regularHoursOnly;
    }

    public Contract2 getContract() {
        return contract;
    }

    public IMktDataRecipient.DataSource getDataSource() {
        return dataSource;
    }

    public boolean isRegularHoursOnly() {
        return regularHoursOnly;
    }

    @Override
    public String toString() {
        return "HmdsSettings[" + contract + " " + dataSource + (regularHoursOnly ? " rth" : "") + "]";
    }
}
