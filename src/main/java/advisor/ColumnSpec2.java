package advisor;

import jfa.groups.ListOfAccts;

import talrenex.DataRow;

/** An advisor group of accounts: its name, its accounts and the settings edited with it. */
public interface ColumnSpec2 {

    String getName();

    void setName(String name);

    /** The accounts of the group. */
    ListOfAccts getAccounts();

    void setRiskCriteria(String riskCriteria);

    /** Marks the group as linked to a hedge fund group. */
    void setLinkedHFGroup(boolean linked);

    /** The default order size of the group, as text. */
    void setDefaultSize(String defaultSize);

    /** True when a trade row may be shown for this group. */
    boolean isAllowed(DataRow row);
}
