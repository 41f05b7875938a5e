package talrenex;

/** Told when new daily P&L data of the positions arrived. */
public interface DestinationTreeModel {
    void onDailyPnLData();
}
