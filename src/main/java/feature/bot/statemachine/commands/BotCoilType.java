package feature.bot.statemachine.commands;

import feature.bot.CoilTypeResolver;

/**
 * The account notices the bot can show the user, by the key the language service names them with.
 */
public enum BotCoilType implements CoilTypeResolver {
    /** The account is restricted by the pattern day trader rule. */
    PDT_RESTRICTION("PDT_RESTRICTION"),
    /** A withdrawal request was rejected. */
    REJECTED_WITHDRAWAL("REJECTED_WITHDRAWAL"),
    /** A withdrawal request waits to be processed. */
    PENDING_WITHDRAWAL("PENDING_WITHDRAWAL"),
    /** A withdrawal request waits for the advisor's approval. */
    PENDING_FA_WITHDRAWAL("PENDING_FA_WITHDRAWAL"),
    /** An incoming account transfer was rejected. */
    REJECTED_ACATS_ATONS("REJECTED_ACATS_ATONS"),
    /** A deposit waits to arrive. */
    PENDING_FUNDING("PENDING_FUNDING"),
    /** The e-mail address of the account should be confirmed or updated. */
    EMAIL_UPDATE("EMAIL_UPDATE"),
    /** A support ticket of the user is still open. */
    OPEN_TICKET("OPEN_TICKET");

    private final String key;

    BotCoilType(String key) {
        this.key = key;
    }

    @Override
    public String key() {
        return key;
    }

    /** The bits (by ordinal) of the coils the view engine shows. */
    public static java.util.BitSet toSupportedBitSet(feature.bot.ui.IBotViewEngineCapabilities capabilities) {
        java.util.BitSet bits = new java.util.BitSet();
        for (BotCoilType type : values()) {
            if (capabilities.isSupported(type)) {
                bits.set(type.ordinal());
            }
        }
        return bits;
    }
}
