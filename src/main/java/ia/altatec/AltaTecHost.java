package ia.altatec;

import ia.altatec.view.AltaTecWindow;

/**
 * What an option model panel needs from the window that holds it: the window, its content and
 * the stored preferences new selections start from.
 */
public interface AltaTecHost {

    AltaTecWindow getWindow();

    /** The window's content, made from the stored defaults when it has none yet. */
    AltaTecContent getOrMakeContent();

    /** The preferences the selections of a new contract are reset to. */
    AltaTecConfig getSelectionDefaults();

    /** The stored settings of the option model view. */
    AltaTecConfig getSettings();

    /** The main panel of the view, with its warning bar. */
    ia.altatec.view.ViewPanel getMainPanel();
}
