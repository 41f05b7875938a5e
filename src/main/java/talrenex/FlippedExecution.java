package talrenex;

import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ComboKey;
import jfix.ProxyMessage;

/**
 * A stored combo transfer: the execution moved into a combo bucket of an account, and the combo
 * contract once it is known.
 */
public class FlippedExecution {
    /** FIX tags a stored transfer record is read by. */
    private static final int ACCOUNT = 1;
    private static final int EXEC_ID = 17;
    private static final int ORDER_ID = 37;
    private static final int SYMBOL = 55;

    private final AccountSpec account;
    private final ComboKey bucket;
    private final String orderKey;
    private final String key;
    private volatile Contract2 contract;

    public FlippedExecution(AccountSpec account, ComboKey bucket, String orderKey, String key) {
        this.account = account;
        this.bucket = bucket;
        this.orderKey = orderKey;
        this.key = key;
    }

    /** The transfer a stored record holds; the bucket is the legs label of its symbol field. */
    public static FlippedExecution of(ProxyMessage message) {
        return new FlippedExecution(AccountSpec.resolve(message.getField(ACCOUNT)), new ComboKey(message.getField(SYMBOL)),
                message.getField(ORDER_ID), message.getField(EXEC_ID));
    }

    public AccountSpec getAccount() {
        return account;
    }

    public ComboKey getBucket() {
        return bucket;
    }

    public String getOrderKey() {
        return orderKey;
    }

    /** The execution id of the transfer. */
    public String getKey() {
        return key;
    }

    /** The key the transfer is held under in its storage: the bucket label and the account. */
    public PositionDetail getDetail() {
        return new PositionDetail(bucket.getLabel(), account == null ? null : account.getAccountId());
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }

    @Override
    public String toString() {
        return "FlippedExecution[" + key + ", " + bucket + ", " + account + (contract == null ? "" : ", " + contract) + ']';
    }
}
