package jalvatra.trading;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalvatra.api.AccountITF;
import jalvatra.api.ExtendedAttributeDescriptor;

/**
 * The position of one contract in one account (or model) of the risk portfolio, with the extended
 * attributes decorators attach to it, such as the P&L to date of portfolio analytics.
 */
public class RiskPosition {

    private final ContractID contractId;
    private final AccountITF account;
    private final boolean model;
    private final Map<ExtendedAttributeDescriptor<?>, Object> extendedAttributes = new ConcurrentHashMap<>();

    public RiskPosition(ContractID contractId, AccountITF account) {
        this(contractId, account, account != null && account.isModel());
    }

    public RiskPosition(ContractID contractId, AccountITF account, boolean model) {
        this.contractId = contractId;
        this.account = account;
        this.model = model;
    }

    public ContractID getContractId() {
        return contractId;
    }

    /** The account the position is held in; null when it is not known. */
    public AccountITF getAccount() {
        return account;
    }

    /** True for a position of a model portfolio. */
    public boolean isModel() {
        return model;
    }

    /** The stored value of the attribute, or null when none is set. */
    public <T> T getExtendedAttribute(ExtendedAttributeDescriptor<T> descriptor) {
        return descriptor.getValueType().cast(extendedAttributes.get(descriptor));
    }

    /** Stores the value of the attribute; null removes it. */
    public <T> void setExtAttrByEAD(ExtendedAttributeDescriptor<T> descriptor, T value) {
        if (value == null) {
            extendedAttributes.remove(descriptor);
        } else {
            extendedAttributes.put(descriptor, descriptor.getValueType().cast(value));
        }
    }

    @Override
    public String toString() {
        return "RiskPosition[" + contractId + (account != null ? " " + account.account() : "") + (model ? " model" : "") + "]";
    }
}
