package trader.cm;

/**
 * The MiFID configuration of an account: the decision makers, algos and execution traders the
 * server offers for its orders. DEFAULT stands in while an account's configuration is loading.
 */
public final class MifidConfig {

    /** No account's configuration: offers nothing. */
    public static final MifidConfig DEFAULT = new MifidConfig( "", new QuoteService( null, null, null, null, null));

    private final String account;
    private final QuoteService values;

    public MifidConfig( String account, QuoteService values) {
        this.account = account == null ? "" : account;
        this.values = values;
    }

    /** The account the configuration is for; empty for the whole session. */
    public String getAccount() {
        return account;
    }

    /** The values the server offers for the account's orders. */
    public QuoteService getValues() {
        return values;
    }

    /**
     * Offers the decision makers of the configuration in the holder: the default decision first,
     * then one per decision maker, with the one the order holds selected.
     */
    public void applyTo(feature.mifid.MifidHolder<MifidDecision> holder, jclient.Order order) {
        java.util.List<MifidDecision> choices = new java.util.ArrayList<>();
        choices.add(MifidDecision.DEFAULT);
        if (values != null) {
            for (PercentLookup maker : values.getDecisionMakers()) {
                choices.add(new MifidDecision(maker.getKey(), maker.getDisplayName()));
            }
        }
        MifidDecision selected = MifidDecision.DEFAULT;
        norrivio.mifid.MIFIDDecisionMakerAttribute held = order == null ? null
                : order.getAttributes().find(norrivio.mifid.MIFIDDecisionMakerAttribute.class);
        String value = held == null ? null : held.getValue();
        if (value != null && !value.isEmpty()) {
            for (MifidDecision choice : choices) {
                if (value.equals(choice.toValue())) {
                    selected = choice;
                }
            }
        }
        holder.setChoices(choices, selected);
    }

    @Override
    public String toString() {
        return "MifidConfig[" + account + "]";
    }
}
