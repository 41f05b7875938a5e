package jalrotor.def;

/**
 * An account whose orders clear through a prime transfer account of its wealth manager.
 */
public class WealthManagerPTAAccountSpec extends AccountSpec {
    private static final long serialVersionUID = 1L;

    public WealthManagerPTAAccountSpec(String accountId, String modelName) {
        super(accountId, modelName);
    }

    @Override
    public String getDisplayName() {
        return super.getDisplayName() + " (PTA)";
    }
}
