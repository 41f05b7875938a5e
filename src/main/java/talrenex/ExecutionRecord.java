package talrenex;
public class ExecutionRecord {
    public static final ExecutionRecord DATA_CHANGED = new ExecutionRecord(null);
    public static final ExecutionRecord SKIP_RESET = new ExecutionRecord(null);
    public static final ExecutionRecord RENDER = new ExecutionRecord(null);
    public static final int NOTE = 1;
    private final FixMessage execution;
    public ExecutionRecord(FixMessage execution) { this.execution = execution; }
    public FixMessage getExecution() { return execution; }
}
