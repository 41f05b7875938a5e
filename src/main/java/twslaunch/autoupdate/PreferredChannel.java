package twslaunch.autoupdate;

/**
 * The release channel updates are taken from; written to the VM options in lower case.
 */
public enum PreferredChannel {
    LATEST,
    STABLE
}
