package belvalio;

import jclient.ClientContext;

import jfa.allocations.tool.config.AllocationToolConfig;

/**
 * The user's allocation settings: whether orders may be allocated (and cleared) across accounts,
 * whether allocations are checked and assigned automatically, and the allocation tool's own
 * configuration.
 */
public class AllocationSettings {
    private final Settings settings;
    private volatile boolean checkEnabled = true;
    private volatile boolean autoAssign;
    private volatile boolean feeRefreshEnabled = true;
    private AllocationToolConfig toolConfig;

    public AllocationSettings(Settings settings) {
        this.settings = settings;
    }

    /** Whether orders may be allocated to several accounts. */
    public boolean isEnabled() {
        return settings.isAllocationEnabled();
    }

    public boolean isClearingEnabled() {
        return settings.isClearingEnabled();
    }

    /** Whether an order's account is checked against the allocations before it goes out. */
    public boolean isCheckEnabled() {
        return checkEnabled;
    }

    public void setCheckEnabled(boolean value) {
        checkEnabled = value;
    }

    /** Whether an order for an unknown account is given the default allocation. */
    public boolean isAutoAssign() {
        return autoAssign;
    }

    /** Whether the default allocation is applied without asking, as isAutoAssign. */
    public boolean isAutoApply() {
        return isAutoAssign();
    }

    public void setAutoAssign(boolean value) {
        autoAssign = value;
    }

    /** Whether clearing fees are asked for again when an order's clearing changes. */
    public boolean isFeeRefreshEnabled() {
        return feeRefreshEnabled;
    }

    public void setFeeRefreshEnabled(boolean value) {
        feeRefreshEnabled = value;
    }

    /** The allocation tool's configuration; made, and set up for the session, on first use. */
    public synchronized AllocationToolConfig getToolConfig() {
        if (toolConfig == null) {
            toolConfig = new AllocationToolConfig();
            if (ClientContext.hasInstance()) {
                toolConfig.init(ClientContext.getInstance(), settings);
            }
        }
        return toolConfig;
    }
}
