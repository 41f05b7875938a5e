package feature.bot.ui.content;

import feature.bot.ui.BotViewInput;
import feature.bot.ui.template.CellValueCalculator;
import feature.bot.ui.template.BotResponse;

import jclient.Contract2;

/**
 * A text the bot shows about a contract, e.g. the description of what is being set up for it.
 */
public class ContractContent extends BotViewInput {
    private final String text;

    public ContractContent(Contract2 contract, String text) {
        this.text = text;
        setContract(contract);
    }

    public String getText() {
        return text;
    }

    @Override
    public BotResponse render(CellValueCalculator templates) {
        return templates.plainResponse(text);
    }
}
