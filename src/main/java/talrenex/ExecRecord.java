package talrenex;

/** A trade record of an execution table, as the table sees it: its id and its alert. */
public interface ExecRecord {
    long getId();

    /** Whether an alert was set on the record. */
    boolean hasAlert();

    /** Whether the alert is still waiting to be acknowledged. */
    boolean isAlertActive();
}
