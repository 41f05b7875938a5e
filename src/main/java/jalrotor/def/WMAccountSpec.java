package jalrotor.def;

/**
 * An account known under a name of the wealth manager that administers it: the alias is that name.
 */
public class WMAccountSpec extends AccountSpec {
    private static final long serialVersionUID = 1L;

    private final String wmId;

    public WMAccountSpec(String accountId, String wmId) {
        super(accountId);
        this.wmId = wmId == null ? "" : wmId.trim();
    }

    /** The wealth manager's name of the account; empty when it has none. */
    public String getWmId() {
        return wmId;
    }

    @Override
    public String getAlias() {
        return wmId.isEmpty() ? super.getAlias() : wmId;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && (!(o instanceof WMAccountSpec) || wmId.equals(((WMAccountSpec) o).wmId));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
