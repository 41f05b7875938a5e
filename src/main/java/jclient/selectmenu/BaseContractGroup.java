package jclient.selectmenu;

import java.util.Objects;

/**
 * Base of contract selection menu entries: the group name follows the product code (the symbol
 * when there is none), and two entries are equal when they stand for the same contract and local
 * symbol.
 */
public abstract class BaseContractGroup implements ContractGroup {

    @Override
    public String getGroupName() {
        String code = getProductCode();
        return code != null && !code.isEmpty() ? code : getSymbol();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContractGroup)) {
            return false;
        }
        ContractGroup other = (ContractGroup) o;
        return getContractId() == other.getContractId() && Objects.equals(getLocalSymbol(), other.getLocalSymbol());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getContractId(), getLocalSymbol());
    }

    @Override
    public String toString() {
        return getSymbol() + (getExchange() != null ? "@" + getExchange() : "");
    }
}
