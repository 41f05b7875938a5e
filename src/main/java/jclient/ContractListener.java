package jclient;

/** Listens to the changes of the contracts it is added to (see Contract2.addListener). */
public interface ContractListener extends InstanceListener {
}
