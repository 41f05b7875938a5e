package veldaren.plaf;

import jclient.ComboPopup2;

/** A window that keeps its configuration in the window settings of the application it belongs to. */
public interface FundamentalsStateMachine {

    /** Whether the window's size and place are saved with the settings. */
    boolean storesWindowConfiguration();

    /** The application whose window settings hold the window's configuration. */
    ComboPopup2 getAppContext();
}
