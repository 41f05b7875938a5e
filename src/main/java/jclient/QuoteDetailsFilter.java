package jclient;

/** Tells whether quote details can be shown for a contract. */
public interface QuoteDetailsFilter {

    boolean accepts(Contract2 contract);
}
