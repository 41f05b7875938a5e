package feature.welcome;

import belvalio.Settings;

import trader.workspace.Workspace;

/**
 * Chooses the workspace the client opens with, at startup or when the user switches.
 */
public interface WorkspaceChooser {

    /** Whether the choice is made in a modal dialog. */
    boolean isModal();

    /** Whether a selection has been started and not finished. */
    boolean isSelecting();

    /** Selects the workspace of the given type. */
    void selectType(int type, Workspace workspace);

    /**
     * Selects the workspace the settings name.
     *
     * @param runOnSelect run once the workspace is selected
     * @param selected    whether the user picked it (rather than the startup default)
     */
    void select(Settings settings, Runnable runOnSelect, boolean selected);
}
