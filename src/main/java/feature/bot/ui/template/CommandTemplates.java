/*
 * Turns help, account-linking, position, trade and order results into spoken text replies wrapped
 * in SpeechTextTemplate. Each result method builds a sentence from the rows through
 * describePositions, describeTrades or describeOrders and adds a closing hint. Then, when there
 * are more than five rows or accounts, it marks the template expanded and attaches next-step
 * actions; otherwise it appends a follow-up question through appendPrompt. An empty result gets
 * its own apology, while position, trade and order replies fall back to a not-available message
 * whenever no description was built.
 */
package feature.bot.ui.template;

import feature.bot.nlp.BotIntent;
import feature.bot.statemachine.commands.BotHelpCommand.BotHelpType;
import feature.bot.statemachine.commands.datamodels.OrderRows;
import feature.bot.statemachine.commands.datamodels.TradeRows;
import feature.bot.statemachine.commands.datamodels.PositionRows;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.TextBundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils2;

public class CommandTemplates extends AlexaResponseTemplate {

  /**
   * A fixed list of codes handed to describePositions; it is unmodifiable, so callers cannot
   * change the shared static list.
   */
  private static final List<Integer> ALLOWED_CODES = Collections.unmodifiableList(
      Arrays.asList(99, 15, 14, 43));

  public CommandTemplates(final BotMessageContext context) {
    super(context);
  }

  @Override
  public AbstractBotTemplate helpResponse(final List<BotHelpType> unused) {
    // The help text is read from the bundle under the key help, with the inline wording as the
    // default; the help-type list is not used, and the reply is always expanded.
    final TextBundle bundle = getContext().getTextBundle();
    final SpeechTextTemplate template = 
        new SpeechTextTemplate(
            bundle.getString("help", 
                "I can provide stock quotes and data, for example "
                        + "ask for price of amazon or volume of amazon or google quote. "
                        + "Get today's market movers with top gainers in US. "
                        + "You can also ask for account information like what is my pnl and get general information "
                        + "like how can I get an ExampleBroker debit card? What would you like to do?"));
    template.setExpanded(true);
    return template;
  }

  @Override
  public AbstractBotTemplate mapLinkingResponse(final Map<String, String> accounts) {
    // Returns null when the account map is reported empty, whereas the position, trade and order
    // methods always return a template.
    SpeechTextTemplate template = null;

    if(!CollectionUtils2.isEmpty(accounts)) {
      // With several accounts the text starts with a space, and with one it starts empty; each
      // entry then adds "key is value. ". For {A1=Cash} the result is "A1 is Cash. You can find
      // out more, for example say Account Info or List of Positions."
      final StringBuilder builder = new StringBuilder(accounts.size() > 1 ? " " : StringUtils.EMPTY);
      accounts.entrySet().forEach(x -> appendEntry(builder, x));
      builder.append(accounts.size() == 1 ? "You can find out more, for example say Account Info or List of Positions."
          : "You can find out more, for example say List of Positions.");
      template = new SpeechTextTemplate(builder.toString());

      // With more than five accounts the reply is expanded and gets account next-step actions
      // instead of the closing question.
      if(accounts.size() > 5) {
        template.setExpanded(true);
        template.addActions(nextStepPrompt(BotIntent.ACCOUNT));
      } else {
        template = appendPrompt(template, "What would you like to do next?");
      }
    }

    return template;
  }

  @Override
  public AbstractBotTemplate positionsResponse(final PositionRows data) {
    SpeechTextTemplate template = null;

    // A null result, or a description that comes out empty, leaves template null, and the return
    // turns that into the not-available reply.
    if(data != null) {
      if(data.isEmpty()) {
        template = appendPrompt(
            new SpeechTextTemplate("Sorry, I couldn't find any positions that match the criteria you entered."),
            "What would you like to do next? Say Help for a list of commands.");
      } else {
        final StringBuilder builder = describePositions(data, ALLOWED_CODES);

        if(builder.length() > 0) {
          // The sort-order prefix is inserted at the front only after the length check, so that
          // check sees the description alone.
          builder.insert(0, String.format("Here is the list of positions sorted by %s, ", data.getSortedBy()));
          builder.append("For more information, say Account Info or My Trades.");
          template = new SpeechTextTemplate(builder.toString());
          if(data.getRowCount() > 5) {
            template.setExpanded(true);
            template.addActions(nextStepPrompt(BotIntent.ACCOUNT));
          } else {
            template = appendPrompt(template, "What would you like to do next?");
          }
        }
      }
    }

    return template == null ?
        appendPrompt(new SpeechTextTemplate("Sorry, this information is not available now. Try later."),
            "What would you like to do next? Say Help for a list of commands.") : template;
  }
  
  @Override
  public AbstractBotTemplate tradesResponse(final TradeRows result) {
    SpeechTextTemplate template = null;

    if(result.isEmpty()) {
      template = appendPrompt(
          new SpeechTextTemplate("Sorry, I couldn't find any trades that match the criteria you entered."),
          "What would you like to do next? Say Help for a list of commands.");
    } else {
      final StringBuilder builder = describeTrades(result);
      if(builder.length() > 0) {
        builder.append(" ").append("For more information, say My Orders or Account Info or My Positions.");
        template = new SpeechTextTemplate(builder.toString());
        // More than five rows, for example six trades, expands the reply and adds trade next-step
        // actions; five or fewer rows get the closing question.
        if(result.getRowCount() > 5) {
          template.setExpanded(true);
          template.addActions(nextStepPrompt(BotIntent.TRADES));
        } else {
          template = appendPrompt(template, "What would you like to do next?");
        }
      }
    }

    return template == null ?
        appendPrompt(new SpeechTextTemplate("Sorry, this information is not available now. Try later."),
            "What would you like to do next? Say Help for a list of commands.") : template;
  }

  @Override
  public AbstractBotTemplate ordersResponse(final OrderRows result) {
    SpeechTextTemplate template = null;

    if(result.isEmpty()) {
      template = appendPrompt(
          new SpeechTextTemplate("There were no orders matching your criteria found."),
          "What would you like to do next? Say Help for a list of commands.");
    } else {
      final StringBuilder builder = describeOrders(result);
      if(builder.length() > 0) {
        builder.append(" ").append("For more information, say My Trades or Account Info or My Positions.");
        template = new SpeechTextTemplate(builder.toString());
        if(result.getRowCount() > 5) {
          template.setExpanded(true);
          // Orders also use the TRADES intent for their next-step actions.
          template.addActions(nextStepPrompt(BotIntent.TRADES));
        } else {
          template = appendPrompt(template, "What would you like to do next?");
        }
      }
    }

    return template == null ?
        appendPrompt(new SpeechTextTemplate("Sorry, this information is not available now. Try later."),
            "What would you like to do next? Say Help for a list of commands.") : template;
  }

  // Private methods
  private static void appendEntry(final StringBuilder builder, final Map.Entry<String, String> entry) {
    // Formats an entry as key, "is", value, a period and a space, so consecutive entries read as
    // separate sentences.
    builder.append(String.format("%s is %s. ", entry.getKey(), entry.getValue()));
  }
}
