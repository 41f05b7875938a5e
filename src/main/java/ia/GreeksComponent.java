package ia;

import optionmodel.EquityOptionModelManager;

/** A view part showing option greeks: the column group it is listed under and the model pricing them. */
public interface GreeksComponent {
    /** The group the component is listed under. */
    jcolumn.ColumnCategory getColumnGroup();

    /** The session's option model, started on first use. */
    default EquityOptionModelManager getPriceModel() {
        return EquityOptionModelManager.start();
    }
}
