package jclient;

/**
 * A table row with a label of its own, e.g. a total or a group line. It may stand for another
 * row (its source), whose contract and account it then shows.
 */
public class LabelledRow extends TableRow {

    private volatile String label;
    private volatile TableRow sourceRow;
    private volatile long sortKey;
    private volatile boolean journalEntry;

    public LabelledRow( String label) {
        this.label = label == null ? "" : label;
    }

    public LabelledRow( String label, int rowType) {
        super( rowType);
        this.label = label == null ? "" : label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel( String label) {
        this.label = label == null ? "" : label;
        fireChanged();
    }

    public TableRow getSourceRow() {
        return sourceRow;
    }

    public boolean hasSourceRow() {
        return sourceRow != null;
    }

    public void setSourceRow( TableRow sourceRow) {
        this.sourceRow = sourceRow;
        fireChanged();
    }

    /** The source row's contract when there is one. */
    @Override
    public Contract2 getContract() {
        TableRow s = sourceRow;
        return s != null ? s.getContract() : super.getContract();
    }

    @Override
    public String getAccount() {
        TableRow s = sourceRow;
        return s != null ? s.getAccount() : super.getAccount();
    }

    public Contract2 getUnderlying() {
        return getContract().getUnderlying();
    }

    /** Puts the row under the parent row. */
    public void attachTo( TableRow parent) {
        parent.addChild( this);
    }

    public long getSortKey() {
        return sortKey;
    }

    public void setSortKey( long sortKey) {
        this.sortKey = sortKey;
    }

    /** Whether the row stands for a cash journal entry between accounts. */
    public boolean hasJournalEntry() {
        return journalEntry;
    }

    public void setJournalEntry( boolean journalEntry) {
        this.journalEntry = journalEntry;
    }

    @Override
    public String toString() {
        return label.isEmpty() ? super.toString() : label;
    }

    private volatile java.awt.Component component;
    private volatile boolean approximate;

    /** The component the row is drawn in, kept to repaint it on change. */
    public void attachComponent( java.awt.Component component) {
        this.component = component;
    }

    public void attachCell( java.awt.Component cell) {
        attachComponent( cell);
    }

    public java.awt.Component getComponent() {
        return component;
    }

    /** Puts the row's label on a label component. */
    public void configureLabel( java.awt.Component c) {
        if ( c instanceof javax.swing.JLabel) {
            ( (javax.swing.JLabel) c).setText( label);
        }
        attachComponent( c);
    }

    /** The values of the row are estimates, e.g. made from delayed prices. */
    public boolean isApproximate() {
        return approximate;
    }

    public void setApproximate( boolean approximate) {
        this.approximate = approximate;
        fireChanged();
    }
}
