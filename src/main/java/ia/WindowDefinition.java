package ia;

import jclient.Contract2;

import belvalio.AbstractContent;

import trader.common.WindowType;

/**
 * What it takes to open an analytics window again: its kind, its contract and its content.
 */
public interface WindowDefinition {

    WindowType getWindowType();

    /** The contract the window shows; EMPTY for none. */
    Contract2 getContract();

    /** The window's content, copied into the new window. */
    AbstractContent getContent();
}
