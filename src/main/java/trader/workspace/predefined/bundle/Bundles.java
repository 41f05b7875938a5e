package trader.workspace.predefined.bundle;

/** The workspace bundles a user can start with: the standard one, or one an administrator locked. */
public enum Bundles {
    STANDARD,
    LOCKED
}
