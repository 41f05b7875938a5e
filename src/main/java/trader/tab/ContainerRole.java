package trader.tab;

/**
 * The part a tab window plays among the windows of its kind: the primary one new tabs go to
 * first, a secondary one used when there is no primary, or neither.
 */
public enum ContainerRole {
    PRIMARY,
    SECONDARY,
    NONE;

    public boolean isPrimary() {
        return this == PRIMARY;
    }

    public boolean isSecondary() {
        return this == SECONDARY;
    }
}
