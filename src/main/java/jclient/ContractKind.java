package jclient;

/**
 * The kind of contract an entry refers to.
 */
public enum ContractKind {
    /** Any contract, no special handling. */
    GENERIC,
    /** A regular contract, traded as itself. */
    REGULAR;
}
