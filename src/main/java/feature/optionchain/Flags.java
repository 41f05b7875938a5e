package feature.optionchain;

import trader.configuration.data.ConfigData;

/**
 * The option chain's display flags as a configuration entry: a bit set read from the config and
 * written back to it on every change.
 */
class Flags implements ConfigData {

    private int flags;
    private final OptionChainConfig config;

    Flags(int flags, OptionChainConfig config) {
        this.flags = flags;
        this.config = config;
    }

    @Override
    public String getName() {
        return "flags";
    }

    public int getValue() {
        return flags;
    }

    /** Whether every bit of the mask is set. */
    public boolean isSet(int mask) {
        return (flags & mask) == mask;
    }

    /** Sets or clears the bits of the mask and stores the result in the config. */
    public void set(int mask, boolean on) {
        flags = on ? flags | mask : flags & ~mask;
        config.setFlags(flags);
    }
}
