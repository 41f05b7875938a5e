package feature.bot.ui.template;

import jclient.Contract2;

/**
 * Texts the bot's reply templates share: the ticker a contract is shown with and the notes under
 * a contract's quote.
 */
public final class TemplateTexts {

    /** The notes under a contract's quote header. */
    private static final String NOTES = "Quotes are for information only and may differ from the prices orders are filled at.";

    private TemplateTexts() {
    }

    public static String getNotes() {
        return NOTES;
    }

    /**
     * The ticker of the contract: the description of a derivative (symbol, expiry, strike), the
     * symbol of any other contract; null without a contract.
     */
    public static String getTicker(Contract2 contract) {
        if (Contract2.isInvalid(contract)) {
            return null;
        }
        if (contract.isDerivative()) {
            String description = contract.getDescription();
            if (description != null && !description.isEmpty()) {
                return description;
            }
        }
        return contract.getTicker(false);
    }
}
