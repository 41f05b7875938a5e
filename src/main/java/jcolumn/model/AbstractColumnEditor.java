/*
 * Base for column editors that wrap a ColumnModel2. Component creation and attribute updates are
 * delegated to that model. This class holds the MiscCellEditor, runs the initialize hook on the
 * first resolveCellEditor call, and builds tooltips comparing a row's original value with the
 * value being edited. A static int array guard, set through setGuard, switches several methods
 * onto alternative branches: lazy initialization, null handling in formatValue, the label rules,
 * and the early return in applyFocusSelection. getValue is called here but supplied by subclasses.
 */
package jcolumn.model;

import norrivio.Attribute;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.OrderRow;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import veldaren.JTSCombo;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public abstract class AbstractColumnEditor implements ColumnModel {
    static { if ( AbstractColumnEditor.getGuard() != null) AbstractColumnEditor.setGuard( new int[4] ); }
    public static int[] getGuard() { return guard;}

    private final ColumnModel2 columnModel;
    /**
     * Null until a subclass calls setCellEditor. While it is null, getCurrentValue falls back to
     * getValue.
     */
    private MiscCellEditor cellEditor;
    private static int[] guard;

    /**
     * Keeps initialize to a single run, even if that run leaves no cell editor behind.
     */
    private boolean initialized;

    protected ColumnModel2 getProvider() { return columnModel; }

    public AbstractColumnEditor( ColumnModel2 col) {
        columnModel = col;
    }

    protected MiscCellEditor getCellEditor() { return cellEditor; }

    /** The row's value before editing. */
    protected Object getOriginalValue( OrderRow row) { return getValue( row); }

    /** The value being edited, or the row's value when no editor is active. */
    protected Object getCurrentValue( OrderRow row) { return cellEditor != null ? cellEditor.getCellEditorValue() : getValue( row); }

    protected void setCellEditor( MiscCellEditor cell) { cellEditor = cell; }

    protected final Component createComponent( CellContext<?> cc, OrderRow row) { return columnModel.createComponent( cc, row); }

    protected String formatValue( Object key) {
        if ( getGuard() == null && key == null) return null;
        // Converts the key with String.valueOf and trims it, so " 12 " becomes "12".
        return String.valueOf( key).trim();
    }

    protected void applyAttribute( OrderRow row, Attribute<?> attribute, String value) { columnModel.updateAttribute( row, attribute, value); }

    protected void applyAttributePair( OrderRow row, Attribute<?> debit, String keyColumnState, String credit) { columnModel.updateAttributePair( row, debit, keyColumnState, credit); }

    /**
     * Builds a label from the original and current values of the row.
     */
    protected String buildLabel( Tag keyColumnState, Tag debit, OrderRow row, boolean swapped) {
        String label = null;
        Object vc1 = getOriginalValue( row);
        Object k = getCurrentValue( row);
        int[] currentGuard = getGuard();
        boolean empty;
        // With no guard, the label lists both values when they are present and differ. For
        // example, "5" and "7" give the key tag with ":" followed by " 5", then the debit tag with
        // ":" followed by " 7". Otherwise it falls back to the current value, prefixed by the key
        // tag only when swapped.
        if ( currentGuard == null) {
            // both values are only listed when they are present and differ
            if ( vc1 != null && k != null && !StringUtils.areEqual( vc1, k) ) {
                if ( vc1 instanceof String) label = keyColumnState.withSuffix( ":") + " " + vc1;
                if ( k instanceof String) label = ( label == null ? "" : label + " ") + debit.withSuffix( ":") + " " + k;
            }
            if ( StringUtils.isEmpty( label) ) label = ( swapped ? keyColumnState.withSuffix( ":") + " " : "") + StringUtils.asString( k);
            empty = StringUtils.isEmpty( label);
        } else {
            // With the guard set, the label appears only when the two values are equal, and any
            // String current value makes the result null.
            if ( StringUtils.areEqual( vc1, k) ) label = keyColumnState.withSuffix( ":") + " " + vc1;
            empty = k instanceof String;
        }
        // An empty label is returned as null rather than as an empty string.
        return empty ? null : label;
    }

    protected final static ClientContext context() { return ClientContext.getInstance(); }

    @Override public void prepareComponent( CellContext cc, OrderRow row, Component component, boolean isSelected, boolean bottomOverallBalance) {}

    protected void initialize() {}

    /**
     * Tooltips show the old and new values, unswapped.
     */
    @Override public String getTooltipText( CellContext cc, OrderRow row, MouseEvent event) { return buildLabel( Tags.OLD_VALUE, Tags.NEW_VALUE, row, false); }

    @Override public TableCellEditor resolveCellEditor( CellContext<OrderRow> cc, OrderRow row) {
        // Runs initialize lazily, at most once, and only while the guard is unset and no editor
        // has been installed yet.
        if ( getGuard() == null && this.cellEditor == null && !this.initialized) {
            this.initialized = true;
            initialize();
        }
        return this.cellEditor;
    }

    /**
     * Applies the focus behaviour using this column's own cell editor.
     */
    public final void configureCombo( JTSCombo<?> co) {
        AbstractColumnEditor.applyFocusSelection( getCellEditor(), co);
    }

    public static void applyFocusSelection( MiscCellEditor cellEditor, JTSCombo<?> co) {
        // The user table setting for selecting all text on focus decides both steps below.
        boolean aboveSpread = context().getSettings().getUserSettings().getTableSettings().isSelectAllOnFocus();
        int[] currentGuard = getGuard();
        if ( currentGuard == null) {
            // Without a guard, a missing editor ends the call, and the combo is left unchanged.
            if ( cellEditor == null) return;
        }
        // When the setting is on, the editor's own focus-change handling is suppressed and the
        // combo's whole text is selected instead.
        cellEditor.suppressOnFocusChangeBehaviour( aboveSpread);
        if ( aboveSpread) co.selectAll();
    }

    public static void setGuard( int[] guard) { AbstractColumnEditor.guard = guard; }
}
