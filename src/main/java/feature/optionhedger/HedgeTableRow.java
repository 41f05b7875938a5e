package feature.optionhedger;

import feature.selector.TristateCheckBox$State;

import jalrotor.def.AccountSpec;

import java.util.List;

/**
 * An underlying row of the hedge table: the position, the options chosen for each side, the
 * hedge computed from them and the check-box state of each side.
 */
public interface HedgeTableRow extends HedgeEntry {

    HedgeKey getSummary();

    String getLabel();

    AccountSpec getAccount();

    HedgeTableRow getSelf();

    /** Number of decimals the ratio is shown with. */
    int getRatioScale();

    int getCallQty();

    int getPutQty();

    int getCallDelta();

    int getPutDelta();

    String describeCallOptions();

    String describePutOptions();

    List<OptionQuantity> getCallHedgeByOption();

    List<OptionQuantity> getPutHedgeByOption();

    TristateCheckBox$State getCallSelection();

    TristateCheckBox$State getPutSelection();

    void toggleCallSelection();

    void togglePutSelection();

    /** The account rows under this row, or null when it has none. */
    List<HedgeEntry> getChildRows();

    boolean isLocked();

    /** Called when the row becomes visible in the table. */
    void onShow();

    /** Called when the row leaves the table's view. */
    void onHide();
}
