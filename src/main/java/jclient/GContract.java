package jclient;

import jfix.ConidExchangePair;

/** A contract that may be a combo; a combo is known by its combo key. */
public interface GContract {

    boolean isCombo();

    /** The key of the combo, or the contract's plain key when it is not one. */
    ConidExchangePair getComboKey();
}
