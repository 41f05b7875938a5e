package twslaunch.jclient;

/** Told when the contract or the order an allocation is made for changed. */
public interface AllocationUpdateListener {

    void onContractUpdate();

    void onOrderUpdate();
}
