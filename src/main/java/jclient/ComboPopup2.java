package jclient;

import belvalio.WindowsSettings;

/** An application that keeps the settings of its windows. */
public interface ComboPopup2 {

    /** The window settings in use. */
    WindowsSettings getWindowSettings();
}
