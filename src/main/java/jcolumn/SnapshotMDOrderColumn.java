/*
 * Renders an order button in a snapshot market-data table. The button appears only in the selected
 * row of an open, tradable contract. Otherwise, the label is cleared and marked disabled through a
 * client property. A click counts only when the clicked row is the model's selected row and the
 * button would be enabled; it is then passed to MultiButtonTickerColumn.confirmAndRun. The icon
 * and colours are loaded in initialize, so renderValue relies on initialize having run.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;

import jtable.basic.CellContext;
import jtable.jtsrow.BaseRowTableModel;

import trader.common.Icons;
import trader.common.tag.Tag;

public class SnapshotMDOrderColumn extends ButtonOrderColumn {

    /**
     * Passed to the label as its iconX client property.
     */
    private static final Integer iconXOffset = 10;
    /**
     * A single static renderer shared by every instance of this column.
     */
    private static final ButtonTickerColumn.ButtonRenderer buttonRenderer = new ButtonTickerColumn.ButtonRenderer();

    /**
     * Set in initialize and null until then.
     */
    private transient Icon buttonIcon;

    @Override
    public TableCellRenderer getCellRenderer( CellContext ctx ) {
        return buttonRenderer;
    }

    @Override
    public boolean isButtonColumn() {
        return true;
    }

    public SnapshotMDOrderColumn() {
        super( 3321, ColumnType.BUTTON );
        setWidth( 85 );
    }

    @Override
    public void initialize( ClientContext ctx, Layout layout, int id ) {
        // Passes the fixed id 3321 instead of the id argument.
        super.initialize( ctx, layout, 3321 );

        setHeaderText( Tag.SNAPSHOT_MD_ORDER_HEADER.getText() );
        buttonIcon = Icons.ORDER_BUTTON.getIcon();
        setSortIndex( 3005 );
        // Colours come from the UIManager defaults; a key with no entry gives a null colour.
        setForeground2( UIManager.getColor( ".snapshotMDPopup.orderButtonFg" ) );
        setBackground( UIManager.getColor( ".snapshotMDPopup.orderButtonBg" ) );
    }

    @Override
    public void handleClick(CellContext ctx, final Object value, final MouseEvent e) {
        TableRow row = (TableRow)value;
        // The row is compared by reference with the model's selected row, and ctx must be a
        // BaseRowTableModel. Passing true means only the contract's state decides whether the
        // button is enabled.
        if( ((BaseRowTableModel)ctx).getSelectedRow() != row || !isButtonEnabled( row, true ) )
            return;
        MultiButtonTickerColumn.confirmAndRun( row, e );
    }

    @Override
    public void renderValue( final CellContext ctx, final Object value, final Component comp, final boolean selected, final boolean hasFocus ) {
        TableRow row = (TableRow) value;
        JLabel label = (JLabel)comp;
        // A disabled cell loses its text and icon and is flagged with disable=1. The remaining
        // properties are then skipped.
        if( !isButtonEnabled( row, selected ) ) {
            label.setText( "" );
            label.setIcon( null );
            label.putClientProperty( "disable", "1" );
            return;
        }
        // An empty disable value marks the label as enabled.
        label.putClientProperty( "disable", "" );
        label.putClientProperty( "pressedIn", isPressed( value ) );
        label.putClientProperty( "textPosition", 4  );
        label.putClientProperty( "iconX", iconXOffset  );
        // The button text comes from the settings looked up for this row's contract.
        label.setText( getContext().getSettings().lookup( row.getContract() ).getButtonLabel() );
        label.setIcon( buttonIcon );
        label.setForeground( UIManager.getColor( ".snapshotMDPopup.orderButtonFg" ) );
    }

    // the button shows only in the selected cell of an open, tradable contract
    private boolean isButtonEnabled( final TableRow row, final boolean selected ) {
        // A null row becomes a null contract instead of being dereferenced.
        Contract2 contract = row == null ? null : row.getContract();
        if( Contract2.isClosed( contract ) )
            return false;
        if( !Contract2.isTradable( contract, getContext().getSettings().lookup( contract ) ) )
            return false;
        // For an open, tradable contract, the result is just the selected flag. renderValue passes
        // the cell's selection, while handleClick passes true.
        return selected;
    }

    @Override
    public String getHeaderText(CellContext ctx) {
        // The tag is set on every call before the superclass builds the header.
        setTag( Tag.SNAPSHOT_MD_ORDER_TAG );
        return super.getHeaderText(ctx);
    }

    @Override
    public boolean isEditable() {
        return false;
    }
}
