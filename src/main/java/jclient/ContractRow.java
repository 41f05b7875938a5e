package jclient;

/** A row of a page that stands for one contract. */
public interface ContractRow {

    Contract2 getContract();
}
