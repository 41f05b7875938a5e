package jalrotor;

/**
 * How the account selector shows its popup: the extended popup frames the account list with a
 * header and a footer; compact rows leave out the extra width for the group heading.
 */
public class SelectorSettings {

    private volatile boolean extendedPopup = true;
    private volatile boolean compact;

    public boolean isExtendedPopup() {
        return extendedPopup;
    }

    public void setExtendedPopup(boolean extendedPopup) {
        this.extendedPopup = extendedPopup;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }
}
