package jclient;

/**
 * Whether a contract's market data is simulated: while enabled, test tools write the quotes
 * themselves instead of taking them from the market data farms.
 */
public class ContractSimulation {
    private volatile boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
