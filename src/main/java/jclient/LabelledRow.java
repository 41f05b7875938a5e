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

    /** The context the row's cells are shown in; null while the row is in no table. */
    public jtable.basic.CellContext getContext() {
        return getCell();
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
    public String getAccountCode() {
        TableRow s = sourceRow;
        return s != null ? s.getAccountCode() : super.getAccountCode();
    }

    private volatile double costBasis = Double.MAX_VALUE;

    /** The cost basis the row shows; its labelled source row's while it has none of its own; Double.MAX_VALUE when unknown. */
    public double getCostBasis() {
        TableRow s = sourceRow;
        if ( costBasis == Double.MAX_VALUE && s instanceof LabelledRow) {
            return ((LabelledRow) s).getCostBasis();
        }
        return costBasis;
    }

    public void setCostBasis( double costBasis) {
        this.costBasis = costBasis;
        fireChanged();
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

    /**
     * Marks a value label with what the last calculation left in the calculator: italic while it
     * is incomplete or failed, bold when emphasized, and the error or remark as its tooltip when asked.
     */
    public static void decorateLabel( javax.swing.JLabel label, talrenex.calc.PnlCalculator calculator, boolean emphasize, boolean withTooltip) {
        if ( label == null || calculator == null) {
            return;
        }
        int style = ( emphasize ? java.awt.Font.BOLD : java.awt.Font.PLAIN)
                | ( calculator.hasError() || calculator.isIncomplete() ? java.awt.Font.ITALIC : java.awt.Font.PLAIN);
        if ( label.getFont() != null && label.getFont().getStyle() != style) {
            label.setFont( label.getFont().deriveFont( style));
        }
        if ( withTooltip) {
            label.setToolTipText( calculator.hasError() ? calculator.getErrorMessage() : calculator.getText());
        }
    }

    private volatile double pnlValue = Double.MAX_VALUE;
    private volatile double pnlCost = Double.MAX_VALUE;
    private volatile talrenex.calc.PnlCalculator pnlCalculator;

    /** Sets the P&L the row totals and the cost it was made on; Double.MAX_VALUE for unknown. */
    public void setPnl( double value, double cost) {
        this.pnlValue = value;
        this.pnlCost = cost;
    }

    /**
     * The row's P&L, or its percent of the cost; Double.MAX_VALUE when it cannot be had. A given
     * calculator is kept to mark the cell with its errors and remarks when drawn.
     */
    public double calculateValue( boolean percent, talrenex.calc.PnlCalculator calculator) {
        if ( calculator != null) {
            this.pnlCalculator = calculator;
        }
        if ( pnlValue == Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        if ( !percent) {
            return pnlValue;
        }
        return pnlCost == Double.MAX_VALUE || pnlCost == 0 ? Double.MAX_VALUE : pnlValue / Math.abs( pnlCost) * 100.0;
    }

    /**
     * Draws the row's P&L in the cell as the column's show state (SHOW_VALUE, SHOW_PERCENTAGE or
     * SHOW_BOTH) asks: the amount, its percent of the cost, or "amount (pct%)".
     */
    public void render( java.awt.Component cell, Enum<?> state) {
        if ( !( cell instanceof javax.swing.JLabel)) {
            return;
        }
        javax.swing.JLabel label = (javax.swing.JLabel) cell;
        double pct = calculateValue( true, null);
        String amount = pnlValue == Double.MAX_VALUE ? "" : jutils.StringUtils.formatNumber( pnlValue, 2, 2, true);
        String percent = pct == Double.MAX_VALUE ? "" : jutils.StringUtils.formatNumber( pct, 2, 2, true) + "%";
        String name = state == null ? "SHOW_VALUE" : state.name();
        String text = "SHOW_PERCENTAGE".equals( name) ? percent
                : "SHOW_BOTH".equals( name) && !percent.isEmpty() && !amount.isEmpty() ? amount + " (" + percent + ")" : amount;
        label.setText( text);
        decorateLabel( label, pnlCalculator, isSummaryRow(), true);
    }

    /** Same as attachComponent(): the cell the row is drawn in. */
    public void attachTo( java.awt.Component cell) {
        attachComponent( cell);
    }

    /** The table model the row is shown in; null while it is in none. */
    public jtable.basic.CellContext getCellContext() {
        return getCell();
    }

    public java.awt.Component getComponent() {
        return component;
    }

    /** Shows the row's label as the cell's text and keeps the cell as the row's component. */
    public void attachAsText( java.awt.Component cell) {
        configureLabel( cell);
    }

    /** Puts the row's label on a label component. */
    public void configureLabel( java.awt.Component c) {
        if ( c instanceof javax.swing.JLabel) {
            ( (javax.swing.JLabel) c).setText( label);
        }
        attachComponent( c);
    }

    /**
     * Marks a P&L label by its calculation: an error shows in the error colour with its message as
     * tooltip, a value with remarks in italics with the remark as tooltip. While selected the
     * colours are left to the selection.
     */
    public static void applyCalculator( javax.swing.JLabel label, talrenex.calc.PnlCalculator calculator, boolean selected) {
        java.awt.Font font = label.getFont();
        if ( calculator == null) {
            return;
        }
        if ( calculator.hasError()) {
            if ( !selected) {
                label.setForeground( java.awt.Color.RED);
            }
            label.setToolTipText( calculator.getErrorMessage());
        } else if ( calculator.isIncomplete()) {
            if ( font != null) {
                label.setFont( font.deriveFont( java.awt.Font.ITALIC));
            }
            label.setToolTipText( calculator.getText());
        }
    }

    public static void decorate( javax.swing.JLabel label, talrenex.calc.PnlCalculator calculator, boolean selected) {
        applyCalculator( label, calculator, selected);
    }

    /** The values of the row are estimates, e.g. made from delayed prices. */
    public boolean isApproximate() {
        return approximate;
    }

    public void setApproximate( boolean approximate) {
        this.approximate = approximate;
        fireChanged();
    }

    private volatile double adjustFactor = 1;
    private volatile double total = Double.MAX_VALUE;

    /** Computes the realized P&L of the row's source row (else the row) into the calculator and keeps it as the row's total. */
    public double calculate( talrenex.calc.PnlCalculator calculator) {
        total = jtable.row.PositionCalculator.computeRealizedPnl( hasSourceRow() ? getSourceRow() : this, calculator);
        return total;
    }

    /** The daily P&L of the row's source row, the sign turned when inverted and scaled by the row's factor; remarks go to the calculator. */
    public double computePnl( boolean inverted, talrenex.calc.PnlCalculator calculator) {
        TableRow source = hasSourceRow() ? getSourceRow() : null;
        if ( !( source instanceof OrderRow)) {
            return Double.MAX_VALUE;
        }
        return adjust( jtable.row.PositionCalculator.computePnl( (OrderRow) source, Double.MAX_VALUE, inverted, calculator, null));
    }

    /**
     * The row's P&L measured from the price of the mode: from the reference (prior close) price
     * that is the day's P&L of the row's source position. The market price the row is valued at
     * measures none, so it gives Double.MAX_VALUE, as does a row without a source position.
     */
    public double getPrice( boolean inverted, talrenex.calc.PriceMode mode) {
        if ( mode != talrenex.calc.PriceMode.REFERENCE) {
            return Double.MAX_VALUE;
        }
        return computePnl( inverted, talrenex.calc.Calculators.SHARED);
    }

    private volatile boolean inverted;

    /** Draws the row in the cell with the P&L sign as the column shows it: the cell is attached and told the sign is turned. */
    public void applyInversion( java.awt.Component component, boolean inverted) {
        this.inverted = inverted;
        attachComponent( component);
        if ( component instanceof javax.swing.JComponent) {
            ( (javax.swing.JComponent) component).putClientProperty( "pnlInverted", inverted);
        }
    }

    /** The P&L sign is turned in the column the row was last drawn in. */
    public boolean isInverted() {
        return inverted;
    }

    /** The row's total: calculated afresh where the options name a calculator, converted by the row's factor where they ask; null options are the defaults. */
    public double getValue( talrenex.calc.CalcOptions options) {
        talrenex.calc.CalcOptions o = options != null ? options : talrenex.calc.CalcOptions.DEFAULT;
        if ( o.getCalculator() != null) {
            calculate( o.getCalculator());
        }
        return o.isConverted() ? adjust( total) : total;
    }

    /** The value scaled by the row's factor (e.g. a currency rate); an unset value stays unset. */
    public double adjust( double value) {
        return jutils.StringUtils.isValid( value) ? value * adjustFactor : value;
    }

    public void setAdjustFactor( double factor) {
        this.adjustFactor = factor;
        fireChanged();
    }

    /** True when a column's value for the row was converted: it is set and the row scales values by a rate other than 1. */
    public boolean isConverted( Object column, double value) {
        return jutils.StringUtils.isValid( value) && adjustFactor != 1;
    }
}
