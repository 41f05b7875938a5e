package jclient;

/**
 * A row the user can edit: its contract can be replaced, it can be moved under a header row, and
 * it can be deleted unless it is locked.
 */
public class ChangeableRow extends ChildOrder {

    private final Object owner;
    private volatile TableRow headerRow;
    private volatile boolean deletable = true;

    public ChangeableRow( Object owner) {
        super( owner);
        this.owner = owner;
    }

    /** The table the row belongs to; null when its owner is no table (see owner()). */
    @Override
    public jtable.row.BaseRowTable getOwner() {
        return owner instanceof jtable.row.BaseRowTable ? (jtable.row.BaseRowTable) owner : null;
    }

    /** The session the row's positions and orders come from. */
    public ClientContext getContext() {
        return ClientContext.getInstance();
    }

    /** The page or list the row belongs to. */
    public Object owner() {
        return owner;
    }

    /** The header row the row is shown under; null for none. */
    public TableRow getHeaderRow() {
        return headerRow;
    }

    /** Moves the row under the header row; null takes it out of its group. */
    public void setHeaderRow( TableRow header) {
        TableRow old = headerRow;
        if ( old == header) {
            return;
        }
        if ( old != null) {
            old.removeChild( this);
        }
        headerRow = header;
        if ( header != null && header != this) {
            header.addChild( this);
        }
        fireChanged();
    }

    /** The contract the row and its note are about; null while the row has no contract. */
    public Contract2 getTarget() {
        Contract2 c = getContract();
        return Contract2.isEmpty( c) ? null : c;
    }

    public boolean isDeletable() {
        return deletable && !isLocked();
    }

    public void setDeletable( boolean deletable) {
        this.deletable = deletable;
    }

    /** The row's contract can be changed while it has no order or its order is not placed. */
    public boolean isModifiable() {
        return !isLocked() && (!isOrderRow() || !getOrder().isSubmitted());
    }

    /** Follows the contract's market data, its market state marked active as for any page row. */
    @Override
    public void subscribe() {
        super.subscribe();
        if ( !Contract2.isEmpty( getContract())) {
            getContract().getMarketData().setActive( true);
        }
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        if ( !Contract2.isEmpty( getContract())) {
            getContract().getMarketData().setActive( false);
        }
    }

    private volatile java.awt.Color color;
    private volatile belvalio.RowSettings rowSettings;

    /** Shows the symbol in place of the row's contract's, as the user typed it. */
    public void setSymbol( String symbol) {
        setSymbolOverride( symbol);
    }

    /** The colour the user gave the row; null for none. */
    public java.awt.Color getColor() {
        return color;
    }

    public void setColor( java.awt.Color color) {
        this.color = color;
        fireChanged();
    }

    /** Which of the row's settings the user switched off; null until set. */
    public belvalio.RowSettings getRowSettings() {
        return rowSettings;
    }

    public void setRowSettings( belvalio.RowSettings settings) {
        this.rowSettings = settings;
        fireChanged();
    }

    private volatile Object value;

    /** The row's value object (e.g. the position it shows): the one set, else its contract; null while it carries none. */
    public Object getValue() {
        Object v = value;
        if ( v != null) {
            return v;
        }
        Contract2 c = getContract();
        return Contract2.isEmpty( c) ? null : c;
    }

    public void setValue( Object value) {
        this.value = value;
        fireChanged();
    }
}
