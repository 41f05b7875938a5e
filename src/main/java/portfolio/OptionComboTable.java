package portfolio;

/**
 * Told by a model investment of what happens to it: a new investment was set up, or its orders
 * were loaded again.
 */
public interface OptionComboTable {

    /** The investment was set up anew: its type, basket or model changed. */
    void onInvestmentChanged(IdGenerator investment);

    /** The investment's orders were loaded again. */
    void onOrdersLoaded(IdGenerator investment);
}
