package veldaren.wintab;

/**
 * Handles the events of a window's grid workspace; asked to refresh when the workspace changes.
 */
public interface WintabWorkspaceUnused {

   void refresh();
}
