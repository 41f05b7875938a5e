package feature.optionhedger;

import feature.optionhedger.write.HedgeRow;
import feature.selector.TristateCheckBox$State;

import jalrotor.def.AccountSpec;

import java.util.List;

/**
 * An account row under an underlying in the hedge table: the account's position, the options it
 * already holds on each side, the hedge still to write and the check-box state of each side.
 */
public interface HedgeRowItem extends HedgeEntry {

    AccountSpec getAccountSpec();

    HedgeKey getKey();

    /** The underlying row this account row belongs to, if it keeps one. */
    HedgeRow getRow();

    boolean isChildRow();

    int getPosition();

    String getPositionText();

    int getCallCount();

    int getPutCount();

    int getCallAdjust();

    int getPutAdjust();

    String getCallInfo();

    String getPutInfo();

    List<HedgeAllocation> getCallAllocations();

    List<HedgeAllocation> getPutAllocations();

    TristateCheckBox$State getCallState();

    TristateCheckBox$State getPutState();

    void toggleCallState();

    void togglePutState();

    void resetCall();

    void resetPut();
}
