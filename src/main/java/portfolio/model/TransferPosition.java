package portfolio.model;

import jclient.Order;

import jfix.TransferLeg;

import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;

/**
 * A row of a position transfer: the leg it asks to move, shown with its side and quantity, and
 * sorted within its group.
 */
public interface TransferPosition {

    /** The transfer leg the row stands for. */
    TransferLeg getRequest();

    /** The order the transfer is carried out with. */
    Order getOrderKind();

    /** Group the row sorts in; rows sort by group first, then by getSortValue. */
    int getSortGroup();

    Object getSortValue();

    /** True for a row made by a rebalance rather than by the user. */
    boolean isRebalance();

    boolean isCellEditable(BaseRowTableModel model, IColumn column);

    /** The contract or cash detail the row moves. */
    Object getDetail();

    /** Text of the row's tag column. */
    String getTagText();

    char getSide();

    /** The quantity as shown, with its unit. */
    String getDisplayQuantity();

    /** The quantity as a plain number. */
    String getPlainQuantity();
}
