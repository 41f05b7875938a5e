/*
 * Turns the NLP answer carried by a bot request into an NlpResponse of bot commands, and converts
 * contracts to and from their JSON form. parseResult first lets non-platform NLP channels return a
 * single unsupported command; otherwise it reads the query result, throws any error it holds, and
 * builds each command through parseCommand and createCommand, where the intent tag picks the
 * BotIntent. When more than one command comes back, filterCommands prunes them, and each survivor
 * gets its own index-stamped copy of the request. getQueryResult and getUserInput read the same
 * query_result object on their own.
 */
package feature.bot;

import feature.bot.nlp.BotIntent;
import feature.bot.nlp.BotParsingUtilities;
import feature.bot.nlp.NlpResponse;
import feature.bot.statemachine.Ticker;
import feature.bot.statemachine.commands.BotCommand;
import feature.bot.statemachine.commands.BotUnknownCommand$UnknownCommandType;
import feature.bot.statemachine.commands.UnsupportedCommand;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jclient.Contract2;

import jfix.ColumnFilter;

import jutils.LocationList;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twslaunch.jutils.CollectionUtils;

/**
 * Converts NLP JSON to {@link BotCommand}
 */
public class QuoteParser {

  public static final int MAX_RESULTS = 40;
  private static final Logger LOGGER = LogManager.getLogger();

  // ^ SUCCESS RECORD
  public static NlpResponse parseResult(BotRequest request) throws JSONException, BotException {

    if (request.isNlp()) {
      // For an NLP request on any channel other than IBOT_PLATFORM, the answer is one
      // UnsupportedCommand whose text names the channel, and the request JSON is never read.
      if (IBotViewEngineCapabilities$Channel.IBOT_PLATFORM != request.getCapabilities().getChannel()) {
        final List<BotCommand> commandList = new ArrayList<>();
        UnsupportedCommand cmd = new UnsupportedCommand(BotUnknownCommand$UnknownCommandType.NOT_SUPPORTED_BY_CLIENT);
        cmd.getResponse().setText(String.format("Bot1 responce suppressed for channel %s", request.getCapabilities().getChannel()));
        commandList.add(cmd);
        return new NlpResponse(commandList);
      }
    }

    final JSONObject json = request.getJson();
    final JSONObject queryResult = json.f("query_result");
    if (queryResult.i("error")) {
      // The error is tied to the request before it is thrown, so whoever catches it can see which
      // request failed.
      BotException e = BotException.fromJson(queryResult);
      e.setRequest(request);
      throw e;
    }
    if (StringUtils.isDebugEnabled()) {
      if (queryResult.i("debug_string")) {
        LOGGER.debug("NLP DEBUG_STRING: \n" + queryResult.h("debug_string"));
      }
    }

    final JSONArray jsonArray = queryResult.i("commands") ? queryResult.e("commands") : null;
    final List<BotCommand> commandList = new ArrayList<>();

    if (jsonArray != null) {
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonCommand = jsonArray.f(i);
        logDebugString(jsonCommand);
        final BotCommand command = parseCommand(jsonCommand);
        // A null from the intent's factory is skipped rather than stored, so only built commands
        // count towards the empty check below.
        if (command != null) {
          commandList.add(command);
        }
      }
    }

    boolean multiple;
    if (!CollectionUtils.isEmpty(commandList)) {
      multiple = commandList.size() > 1;
    } else {
      // Getting no commands at all is an error, not an empty response.
      throw BotException.noCommands();
    }
    // filter if not applicable
    if (multiple) {
      // filterCommands returns the commands to drop. For example, [exec A, info B] drops A and
      // keeps B, while [exec A, exec B, exec C] drops B and C and keeps A.
      commandList.removeAll(filterCommands(commandList));
      multiple = commandList.size() > 1;
    }

    int i = 0;
    for (BotCommand command : commandList) {

      // copy request stamped with the command index
      BotRequest botRequest = multiple ? new BotRequest(request, i++) : request;
      command.setRequest(botRequest);
    }

    final NlpResponse resp = new NlpResponse(commandList);
    resp.setServerVersion(queryResult.optString("server_version", null));
    resp.setDialog(queryResult.r("dialog"));
    resp.setDialogQuestion(queryResult.r("dialog_question"));

    return resp;
  }

  /** Reads the commands of an answered showcase request, as parseResult. */
  public static NlpResponse parse(ShowcaseRequest showcase) throws JSONException, BotException {
    return parseResult(showcase);
  }

  static List<BotCommand> filterCommands(List<BotCommand> commandList) {
    List<BotCommand> filtered =
        commandList.stream().filter(QuoteParser::isExecutable).collect(Collectors.toList());
    // If any informational command is present, every executable one is dropped. If all are
    // executable, only the first one survives.
    if (filtered.size() == commandList.size()) {
      // when every command is executable, the first one is kept
      filtered.remove(0);
    }
    return filtered;
  }

  public static JSONObject getQueryResult(JSONObject source) throws JSONException, BotException {
    // works on a copy so the source keeps its debug strings
    JSONObject source1 = new JSONObject(source.toString());

    JSONObject ret = source1.i("query_result") ? source1.f("query_result") : null;
    // When there is no query result, the whole source is logged at debug level before
    // noQueryResult is thrown.
    if (ret == null) {
      LOGGER.debug("\n" + source);
      throw BotException.noQueryResult();
    }

    final JSONArray jsonArray = ret.i("commands") ? ret.e("commands") : null;
    if (jsonArray != null) {
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject command = jsonArray.f(i);
        if (command.i("debug_string")) {
          command.t("debug_string");
        }
      }
    }

    return ret;
  }

  public static String getUserInput(JSONObject source) {
    JSONObject ret = source.i("query_result") ? source.p("query_result") : null;
    // Returns null unless both the query_result object and its user_input entry pass the checks.
    return ret == null || !ret.i("user_input") ? null : ret.r("user_input");
  }


  // ^ COMMANDS
  private static void logDebugString(JSONObject jsonCommand) throws JSONException {
    if (StringUtils.isDebugEnabled()) {

      // Runs only when debug logging is on, and an empty string writes nothing.
      String s = LocationList.get(jsonCommand, "debug_string").toString();
      if (!StringUtils.isEmpty(s)) {
        LOGGER.debug("COMMAND DEBUG_STRING: \n" + s);
      }
    }
  }

  public static BotCommand parseCommand(JSONObject json) throws JSONException, BotException {
    BotCommand command;
    JSONObject commandElement = json.i("command") ? json.f("command") : null;
    if (commandElement != null) {
      command = createCommand(commandElement);
    } else {
      // A command entry without its command object aborts the whole parse, rather than just
      // skipping that entry.
      throw BotException.noCommands();
    }
    return command;
  }

  public static BotCommand createCommand(JSONObject json) throws JSONException, BotException {
    String intent = json.h("intent");
    return BotIntent.getByTag(intent).createBotCommand(json);
  }

  // ^ CONTRACT
  public static Ticker parseContract(JSONObject json) throws JSONException {

    // The that_marker case returns the shared THAT_MARKER ticker and reads no other fields.
    if (json.i("that_marker")) {
      return Ticker.THAT_MARKER;
    } else {
      String symbol = json.optString("symbol", null);
      // Example: {"symbol":"S","exch":"abc"} gives Ticker("S", -1, "ABC", null). The id defaults
      // to -1, the exchange is upper-cased, and a secType filter is parsed only when that string
      // is non-empty.
      int id = json.i("conid") ? json.d("conid") : -1;
      String exchange = json.optString("exch", "").toUpperCase();
      String secType = json.optString("secType", null);
      final ColumnFilter filter = StringUtils.isNotEmpty(secType) ? ColumnFilter.parse(secType) : null;
      Ticker ticker = new Ticker(symbol, id, exchange, filter);
      Object guessed = json.i("contractGuessed") ? json.a("contractGuessed") : null;
      if (BotParsingUtilities.isTrue(guessed)) {
        ticker.setGuessed(true);
      }
      return ticker;
    }
  }

  public static JSONObject contractToJson(Contract2 ct) throws JSONException {
    // Writes the same keys that parseContract reads, but never that_marker or contractGuessed, so
    // reading this JSON back always gives an unguessed ticker.
    JSONObject tick = new JSONObject();

    tick.c("symbol", ct.getSymbol());
    tick.b("conid", ct.getConid());
    tick.c("exch", ct.getExchange());
    tick.c("secType", ct.getSecType().toString());
    return tick;
  }

  private static boolean isExecutable(BotCommand c) {
    return !c.isInformational();
  }
}
