/*
 * Shows a slash in a row-table cell that points to the order's cross-linked row when that row sits
 * directly above or below. The base text renderer fills the label first, and then its text is
 * replaced. In simulated mode every cell shows a forward slash.
 */
package feature.blotter;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.TextRenderer;
import jtable.row.RowTableModel;

/**
 * A renderer that displays an up or down slash if an ORDER ID links to an
 * adjacent ROW.
 */
public class CrossOrderLinkRenderer extends TextRenderer
{
    private static final String FORWARD_SLASH = "/";
    private static final String BACKSLASH = "\\";
    public static final CrossOrderLinkRenderer INSTANCE = new CrossOrderLinkRenderer();

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    private CrossOrderLinkRenderer()
    {
        setUI(new SlashLabelUI());
    }

    // ------------------------------------------------------------------------
    // Overrides from TextRenderer
    // ------------------------------------------------------------------------

    @Override
    public Component getTableCellRendererComponent(JTable tableIn, Object valueIn, boolean isSelectedIn,
        boolean hasFocusIn, int rowIn, int columnIn)
    {
        // The table's model must be a RowTableModel, or this cast throws.
        RowTableModel model = (RowTableModel) tableIn.getModel();
        OrderRow row = model.getRow(rowIn);
        final boolean isSimulated = BlotterManager.isSimulated();

        // The base renderer runs first, so colors and font are set before the text is overwritten.
        Component component = super.getTableCellRendererComponent(tableIn, valueIn, isSelectedIn, hasFocusIn, rowIn,
            columnIn);

        Order order = row.getOrder();
        // Outside simulation, a row with no order, or an order with an empty cross ID, keeps the
        // base renderer's text.
        if (!isSimulated && order == null)
        	return component;

        String crossId = order == null ? null : order.getDetails().getCrossId();
        boolean hasCrossId = jutils.ValueUtils.isNotEmpty(crossId);
        if (isSimulated)
        {
            ((JLabel) component).setText(FORWARD_SLASH);
            return component;
        }
        if (!hasCrossId)
        	return component;

        int index = model.findRowIndex(crossId);
        final JLabel label = (JLabel) component;

        // A negative index means the cross ID matches no row in the model, so the cell is blanked.
        if (index < 0)
        {
            label.setText("");
            return component;
        }

        // With row 5 linked to row 4, diff is 1 and rowIn > index, so the cell gets a backslash.
        // Row 5 linked to row 6 gets a forward slash, and row 5 linked to row 8 gets a blank.
        int diff = Math.abs(index - rowIn);
        String text;
        // Only an adjacent linked row gets a slash
        if (diff > 1)
            text = "";
        else if (rowIn > index)
            text = BACKSLASH;
        else
            text = FORWARD_SLASH;
        label.setText(text);

        return component;
    }

}
