package feature.bot.statemachine.commands;

/**
 * A kind of research the bot can show for a contract, with whether it is free or needs a research
 * subscription.
 *
 * @param <T> the type of the data the research delivers
 */
public final class ResearchType<T> {

    /** Quotes of the contract; free. */
    public static final ResearchType<String> QUOTES = new ResearchType<String>("QUOTES", true);
    /** The contract's details; free. */
    public static final ResearchType<String> DETAILS = new ResearchType<String>("DETAILS", true);
    /** The breakdown of the contract's details; needs a subscription. */
    public static final ResearchType<String> DETAIL_BREAKDOWN = new ResearchType<String>("DETAIL_BREAKDOWN", false);
    /** The summary of the company's financials; needs a subscription. */
    public static final ResearchType<String> FINANCIAL_SUMMARY = new ResearchType<String>("FINANCIAL_SUMMARY", false);

    private final String key;
    private final boolean free;

    private ResearchType(String key, boolean free) {
        this.key = key;
        this.free = free;
    }

    /** Whether the research is shown without a research subscription. */
    public boolean isFree() {
        return free;
    }

    @Override
    public String toString() {
        return key;
    }
}
