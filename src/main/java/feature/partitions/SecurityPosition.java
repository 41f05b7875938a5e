package feature.partitions;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import jfix.ContractKey;

/**
 * A position in a security that the portfolio keys by its security key rather than by a
 * contract id alone.
 */
public class SecurityPosition extends Position {
    private final ContractKey securityKey;

    public SecurityPosition(AccountSpec account, ContractKey securityKey, Contract2 contract) {
        super(account, contract == null ? securityKey.getConid() : contract.getConid(), contract);
        this.securityKey = securityKey;
    }

    public ContractKey getSecurityKey() {
        return securityKey;
    }
}
