package trader.workspace.predefined.bundle;

import belvalio.Settings;

import trader.workspace.AggregationException;
import trader.workspace.Workspace;

/**
 * A workspace the user can start with: its id, name and description, the layout patterns its
 * preview shows, and how it sets up the settings and the workspace it opens.
 */
public interface WorkspaceBundle {

    String getId();

    String getName();

    String getDescription();

    /** The keys of the window layout patterns the bundle's preview shows, in order. */
    String[] getPatterns();

    /** The settings to open the bundle with: the given ones with the bundle's choices stored. */
    Settings augment(Settings settings);

    /** A new workspace of the bundle; a locked one cannot be changed by the user. */
    Workspace createWorkspace(boolean fresh, boolean locked) throws AggregationException;
}
