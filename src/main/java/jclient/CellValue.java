package jclient;

import jalrotor.def.AccountSpec;

/**
 * A leaf row of an account tree: a contract or a currency held in an account, with an amount
 * when the row stands for cash. The owner is the table or page that shows the row.
 */
public class CellValue extends OrderRow {

    private final Object owner;
    private final String name;
    private final AccountSpec accountSpec;
    private volatile double amount = Double.MAX_VALUE;

    /** A row named after a contract or currency. */
    public CellValue( Object owner, String name) {
        this( owner, name, AccountSpec.EMPTY);
    }

    /** A row for a contract of the account's. */
    public CellValue( Object owner, String name, AccountSpec account) {
        super( REGULAR_ROW, name);
        this.owner = owner;
        this.name = name == null ? "" : name;
        this.accountSpec = account != null ? account : AccountSpec.EMPTY;
        setAccount( this.accountSpec.getAccountId());
    }

    /** A row for an amount of cash in the currency. */
    public CellValue( Object owner, String currency, double amount) {
        this( owner, currency);
        this.amount = amount;
    }

    /** The table the row belongs to; null when its owner is no table (see owner()). */
    @Override
    public jtable.row.BaseRowTable getOwner() {
        return owner instanceof jtable.row.BaseRowTable ? (jtable.row.BaseRowTable) owner : null;
    }

    /** What the row belongs to: a table, list or panel. */
    public Object owner() {
        return owner;
    }

    @Override
    public String getName() {
        return name;
    }

    public AccountSpec getAccountSpec() {
        return accountSpec;
    }

    /** The cash amount; Double.MAX_VALUE when the row is not a cash row. */
    public double getAmount() {
        return amount;
    }

    /** The cell's value in a provider's column: a cash cell shows its amount there, other cells nothing (0). */
    public double getValue( ValueProvider provider, boolean flag) {
        return isCash() ? amount : 0.0;
    }

    /** The session the row's values come from. */
    protected static ClientContext getApp() {
        return ClientContext.getInstance();
    }

    private final jclient.record.RecordSubscriber quoteHandle =
            new jclient.record.StructureEventHandler( "CellValue", jclient.record.KeepAlivePreference.AS_IS);
    private volatile Contract2 followed;

    /** Starts following the market data of the row's contract. */
    public void addListeners() {
        Contract2 contract = getContract();
        if ( followed == null && !Contract2.isEmpty( contract)) {
            followed = contract;
            contract.subscribe( quoteHandle, 0);
        }
    }

    /** Stops following it. */
    public void removeListeners() {
        Contract2 contract = followed;
        followed = null;
        if ( contract != null) {
            contract.unsubscribe( quoteHandle);
        }
    }

    /** Shows the row again. */
    public void refreshRow() {
        fireChanged();
    }

    public void setAmount( double amount) {
        this.amount = amount;
        fireChanged();
    }

    public boolean isCash() {
        return amount != Double.MAX_VALUE;
    }

    /** The currency of a cash row is its name; other rows take their contract's. */
    @Override
    public String getCurrency() {
        return isCash() ? name : super.getCurrency();
    }
}
