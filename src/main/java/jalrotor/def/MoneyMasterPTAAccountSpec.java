package jalrotor.def;

/**
 * An account whose orders clear through a prime transfer account of a money master.
 */
public class MoneyMasterPTAAccountSpec extends AccountSpec {
    private static final long serialVersionUID = 1L;

    public MoneyMasterPTAAccountSpec(String accountId, String modelName) {
        super(accountId, modelName);
    }

    @Override
    public String getDisplayName() {
        return super.getDisplayName() + " (PTA)";
    }
}
