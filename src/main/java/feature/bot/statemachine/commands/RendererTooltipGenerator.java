package feature.bot.statemachine.commands;

import feature.bot.QuoteParser;
import feature.bot.statemachine.Ticker;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The state of a stateful bot command (e.g. trading advice): the contract the user asked about
 * ("contract"), if any.
 */
public class RendererTooltipGenerator extends CommandContext {
    private static final Logger LOG = LogManager.getLogger(RendererTooltipGenerator.class);

    private Ticker ticker;

    /** Takes the parameters of the command: "contract" names the instrument asked about. */
    @Override
    public void apply(JSONObject params) {
        super.apply(params);
        ticker = parseTicker(getParams());
    }

    /** The contract asked about; null when none was named. */
    public Ticker getTicker() {
        return ticker;
    }

    public void setTicker(Ticker ticker) {
        this.ticker = ticker;
    }

    /** The symbol of the contract asked about; null when none was named. */
    public String getSymbol() {
        return ticker != null ? ticker.getSymbol() : null;
    }

    /** The contract of the "contract" parameter; null when there is none or it cannot be read. */
    static Ticker parseTicker(JSONObject params) {
        JSONObject contract = params.optJSONObject("contract");
        if (contract == null) {
            return null;
        }
        try {
            return QuoteParser.parseContract(contract);
        } catch (JSONException e) {
            LOG.warn("Could not read the contract of {}: {}", params, e.getMessage());
            return null;
        }
    }
}
