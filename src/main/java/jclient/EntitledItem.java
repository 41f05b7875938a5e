package jclient;

/** An item whose market data access is granted per contract and may change while it is shown. */
public interface EntitledItem
{
    /** The contract the access is granted for; ContractKey.EMPTY for none. */
    ContractKey contractKey();
}
