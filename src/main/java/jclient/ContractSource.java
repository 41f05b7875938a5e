package jclient;

/**
 * Something that offers a contract, such as the model behind a tab. Tabs are matched to their
 * source by identity, so an implementation need not define equals.
 */
public interface ContractSource {

    /** The contract this source currently offers. */
    Contract contract();
}
