package jclient;

/** Listens to a contract's changes while it watches the contract's data. */
public interface ContractChangeListener extends ContractListener {
}
