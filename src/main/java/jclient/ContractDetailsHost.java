package jclient;

import belvalio.AbstractContent;

/** A window that can show the details of a contract. */
public interface ContractDetailsHost {

    /** The content the details are shown in, made on first use. */
    AbstractContent getOrMakeContent();

    /** Shows the details of the contract and runs done once they are shown. */
    void openDetails( Contract2 contract, Runnable done);
}
