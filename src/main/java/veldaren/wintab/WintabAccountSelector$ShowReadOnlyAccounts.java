package veldaren.wintab;

/** Whether an account selector lists the accounts the user may only look at. */
public enum WintabAccountSelector$ShowReadOnlyAccounts {
    SHOW,
    HIDE;

    public boolean shows() {
        return this == SHOW;
    }
}
