package jconnection.service;

/**
 * Features a market data service of the session may offer for a contract.
 */
public enum ServiceFeature
{
    /** Market depth beyond the usual number of levels. */
    EXTENDED_DEPTH
}
