package trader.workspace.predefined.bundle;

/** Where loading a workspace bundle stands. */
enum WorkspaceBundleState {
    LOADING,
    READY,
    FAILED
}
