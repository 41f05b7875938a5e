package trader.workspace.predefined.bundle;

/** Whether a workspace bundle opens as the main layout or beside it. */
public enum BundleType {
    PRIMARY,
    SECONDARY
}
