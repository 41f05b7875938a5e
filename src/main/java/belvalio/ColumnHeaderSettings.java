package belvalio;

/** Whether a click on a table's column header shows the small sort and remove popup. */
public class ColumnHeaderSettings {

    private final Settings settings;
    private volatile boolean popupEnabled = true;

    public ColumnHeaderSettings(Settings settings) {
        this.settings = settings;
    }

    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    /** Changes the choice and marks the settings as changed, so that they are saved. */
    public void setPopupEnabled(boolean popupEnabled) {
        this.popupEnabled = popupEnabled;
        settings.setModified(true);
    }

    private volatile boolean tickerColumnAdded;

    /** Whether the trading buttons column was already added to the user's restored layouts once. */
    public boolean isTickerColumnAdded() {
        return tickerColumnAdded;
    }

    /** Records that the column was added, so it is not added again; marks the settings changed. */
    public void setTickerColumnAdded(boolean added) {
        this.tickerColumnAdded = added;
        settings.setModified(true);
    }
}
