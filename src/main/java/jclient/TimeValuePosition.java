package jclient;

/** A position whose greeks and time value can be computed: it names the contract held. */
public interface TimeValuePosition {

    /** The contract of the position; a null contract (see Contract2.isNull) when unknown. */
    Contract2 contract();
}
