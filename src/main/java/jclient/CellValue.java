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

    public Object getOwner() {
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
