package feature.bot.statemachine.commands;

import java.util.List;

import feature.bot.nlp.OrderParser;

/**
 * What a bot command asks of an option chain: the symbols (trading classes), the expiries and the
 * strike range the user named. Empty lists and a null filter mean the user named none.
 */
public interface ChainCommand {

    /** The symbols the user asked for. */
    List<String> getSymbols();

    /** The expiries the user asked for, as expiry codes (e.g. 202406). */
    List<String> getExpiries();

    /** The strikes or strike range the user asked for, or null. */
    OrderParser getStrikeFilter();
}
