package advisor;

/**
 * An allocation as a record of the advisor lookups is filled from: its group or profile, the
 * method and the accounts it goes to.
 */
public class AllocationData {
    private final String group;
    private final String method;
    private final CommaSeparatedParams accounts;

    public AllocationData(String group, String method, CommaSeparatedParams accounts) {
        this.group = group;
        this.method = method;
        this.accounts = accounts == null ? new CommaSeparatedParams(null) : accounts;
    }

    public String getGroup() {
        return group;
    }

    public String getMethod() {
        return method;
    }

    public CommaSeparatedParams getAccounts() {
        return accounts;
    }
}
