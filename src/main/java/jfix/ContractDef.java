package jfix;

/**
 * A contract as the server defined it: the fields a request names it by and the id the server
 * gave it.
 */
public interface ContractDef extends ContractSpec {

    /** The server's id of the contract; 0 while it is not known. */
    int getConid();
}
