package feature.futureselector;

import jclient.Contract2;
import jclient.InstrumentState;
import trader.common.tag.Tags;

/**
 * One row of the future selector table: its kind, the contract it offers, the last price shown
 * for it and a note. A row only reads prices while it is shown, and tells the table when it
 * changes.
 */
public class SummaryModel {
    private final FutureSelectTableEntry$Type type;
    private final Contract2 contract;
    private final Contract2 childContract;
    private final int rowNumber;
    private final ClosePriceExplanationColumn model;
    private final boolean noOptions;
    private boolean selected;
    private boolean shown;

    public SummaryModel(FutureSelectTableEntry$Type type, Contract2 contract, int rowNumber,
            ClosePriceExplanationColumn model, boolean noOptions) {
        this(type, contract, rowNumber, model, noOptions, Contract2.EMPTY);
    }

    /**
     * @param childContract for a continuous row, the exact contract it stands for
     */
    public SummaryModel(FutureSelectTableEntry$Type type, Contract2 contract, int rowNumber,
            ClosePriceExplanationColumn model, boolean noOptions, Contract2 childContract) {
        this.type = type;
        this.contract = contract;
        this.rowNumber = rowNumber;
        this.model = model;
        this.noOptions = noOptions;
        this.childContract = childContract;
    }

    public FutureSelectTableEntry$Type getType() {
        return type;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The exact contract of a continuous row; empty for any other row. */
    public Contract2 getChildContract() {
        return childContract;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    /** Whether the selector offers the contract only, without its options. */
    public boolean isNoOptions() {
        return noOptions;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Starts showing the row: its price is read again and the table repaints it. */
    public void show() {
        shown = true;
        model.fireTableRowsUpdated(rowNumber, rowNumber);
    }

    /** Stops showing the row; it shows no price until shown again. */
    public void hide() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * The last price of a contract row, the close when there is no last; empty for the other rows,
     * for a hidden row and while no price has arrived.
     */
    public String getValue() {
        if (!shown || Contract2.isEmpty(contract)
                || (type != FutureSelectTableEntry$Type.CONTRACT && type != FutureSelectTableEntry$Type.CONT_FUTURE)) {
            return "";
        }
        InstrumentState state = contract.getState();
        if (state == null || !state.hasValidPrice()) {
            return "";
        }
        return contract.getPriceFormat().format(state.getLastPrice(true));
    }

    /** What the row is: the contract's description, or the action of a MORE or spread row. */
    public String getNote() {
        switch (type) {
            case CONTRACT:
                return contract.getDescription();
            case CONT_FUTURE:
                return "Continuous";
            case MORE:
                return Tags.MORE.getText();
            case FUTURES_SPREAD:
                return "Futures spread";
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        return type == FutureSelectTableEntry$Type.CONTRACT || type == FutureSelectTableEntry$Type.CONT_FUTURE
                ? contract.getSymbol() : getNote();
    }
}
