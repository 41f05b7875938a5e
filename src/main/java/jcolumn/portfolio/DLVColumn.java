package jcolumn.portfolio;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.LabelledRow;
import jclient.OrderRow;
import jclient.PriceType;
import jclient.TableRow;
import jcolumn.PositionColumn;
import jutils.Quantity;
import jutils.StringUtils;

/**
 * The DLV of a position: its size times the DLV the server quotes per contract.
 */
public class DLVColumn extends PositionValueColumn {

    /** Shared column, for the tables and exports that read the value of a row. */
    public static final DLVColumn INSTANCE = new DLVColumn();

    public DLVColumn() {
        super(788, 90);
        setHeaderText("DLV");
    }

    /** The row's DLV; Double.MAX_VALUE when its size or the per-contract DLV is not known. */
    public static double dlvOf(TableRow row) {
        if (row == null) {
            return Double.MAX_VALUE;
        }
        Contract2 contract = row.getContract();
        Quantity size = PositionColumn.getPositionSize(row);
        if (contract == null || !Quantity.isValid(size)) {
            return Double.MAX_VALUE;
        }
        InstrumentState state = contract.getInstrumentState();
        double perContract = state == null ? Double.MAX_VALUE : state.getPrice(PriceType.DLV_PER_CONTRACT);
        return StringUtils.isValidValue(perContract) ? size.doubleValue() * perContract : Double.MAX_VALUE;
    }

    /** The row's DLV, boxed for the exports that format it as an amount. */
    @Override
    public Double getValue(OrderRow row) {
        return dlvOf(row);
    }

    @Override
    protected double computeValueFor(TableRow row) {
        return row != null && !row.isComposite() ? dlvOf(row) : super.computeValueFor(row);
    }

    @Override
    protected double computeValue(OrderRow row, boolean combinedPosition) {
        return dlvOf(row);
    }

    @Override
    protected double priceOf(LabelledRow row) {
        return dlvOf(row);
    }
}
