package talrenex;

/**
 * One execution of an order as reported by the server: its execution id and the key of the
 * order it fills. Also holds the shared start-up state that trade views check.
 */
public class OrderExecution {
    /** Shared start-up state; null while the trade views run their normal path. */
    private static volatile String[] initState;

    private final String execId;
    private final String key;
    private final jfix.Contract contract;

    public OrderExecution(String execId, String key) {
        this(execId, key, null);
    }

    /** An execution in the given contract; null when the contract is not known. */
    public OrderExecution(String execId, String key, jfix.Contract contract) {
        this.execId = execId;
        this.key = key;
        this.contract = contract;
    }

    /** The shared start-up state, or null on the normal path. */
    public static String[] getInitState() {
        return initState;
    }

    /** The server's id of this execution. */
    public String getExecId() {
        return execId;
    }

    /** The key of the order this execution belongs to. */
    public String getKey() {
        return key;
    }

    /** The contract the execution was made in; null when not known. */
    public jfix.Contract getContract() {
        return contract;
    }

    @Override
    public String toString() {
        return key + ":" + execId;
    }
}
