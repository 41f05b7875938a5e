package solleza;

/**
 * Settings of how a session's series follow their data. RIC tracking lets series of a contract
 * known by a RIC (Reuters instrument code) follow its quotes by price alone.
 */
public class SeriesSettings {

    private volatile boolean ricEnabled = true;

    /** Whether series of contracts known by a RIC are tracked as RIC series. */
    public boolean isRicEnabled() {
        return ricEnabled;
    }

    public void setRicEnabled(boolean ricEnabled) {
        this.ricEnabled = ricEnabled;
    }
}
