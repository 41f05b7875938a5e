package jclient;

/**
 * A listener of definition answers that is also told which symbols were asked for, so it can
 * match each answer with its request.
 */
public abstract class SecdefAdapter implements PortfolioTableListener {

    /** A definition was asked for the symbol. */
    public abstract void onRequested( String symbol);
}
