/*
 * Feeds hand-built replies to QuoteParser, whose parseResult reads query_result into an
 * NlpResponse of BotCommands. Helpers wrap a query result in a BotRequest and build a commands
 * array from intent names. The tests check which commands survive, what each keeps from the reply,
 * which replies throw, how query_result is copied, and how a contract object becomes a Ticker.
 */
package feature.bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.bot.nlp.BotIntent;
import feature.bot.nlp.NlpResponse;
import feature.bot.statemachine.Ticker;
import feature.bot.statemachine.commands.BotCommand;
import java.util.List;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Turning the NLP service's reply into bot commands. */
class QuoteParserTest {

    private static BotRequest reply(String queryResult) {
        return new BotRequest(null, new JSONObject("{\"query_result\":" + queryResult + "}"));
    }

    private static String commands(String... intents) {
        // Each name serves as both the intent tag and the key of its parameter object, so
        // commands("QUOTE") gives {"command":{"intent":"QUOTE","QUOTE":{"n":1}}}.
        return "{\"commands\":[" + List.of(intents).stream()
                .map(i -> "{\"command\":{\"intent\":\"" + i + "\",\"" + i + "\":{\"n\":1}}}")
                .collect(Collectors.joining(",")) + "]}";
    }

    private static List<BotIntent> types(NlpResponse r) {
        return r.getResults().stream().map(BotCommand::getType).collect(Collectors.toList());
    }

    @Test
    void singleCommandKeepsTheRequestAndItsParameters() throws Exception {
        // The intent tag is lower-case quote while the parameter object sits under QUOTE, yet the
        // command still reads n from it.
        BotRequest request = reply("{\"commands\":[{\"command\":{\"intent\":\"quote\",\"QUOTE\":{\"n\":1}}}],"
                + "\"dialog\":\"d1\"}");
        NlpResponse response = QuoteParser.parseResult(request);
        BotCommand command = response.getResults().get(0);
        assertEquals(BotIntent.QUOTE, command.getType(), "intent tags match ignoring case");
        assertEquals(1, command.getParams().getInt("n"));
        assertSame(request, command.getRequest());
        assertEquals("d1", response.getDialog());
        assertNull(response.getServerVersion());
        assertEquals("BotNLPResponse([" + command.getName() + "])", response.toString());
    }

    @Test
    void informationalCommandsWinOverActionsAndOtherwiseTheFirstActionStays() throws Exception {
        // Given OPEN_ACCOUNT, QUOTE and SURVEY, only the informational QUOTE is kept and the
        // actions around it are dropped.
        assertEquals(List.of(BotIntent.QUOTE),
                types(QuoteParser.parseResult(reply(commands("OPEN_ACCOUNT", "QUOTE", "SURVEY")))));
        // With no informational command, the first action, SURVEY, stays and OPEN_ACCOUNT is
        // dropped.
        assertEquals(List.of(BotIntent.SURVEY),
                types(QuoteParser.parseResult(reply(commands("SURVEY", "OPEN_ACCOUNT")))));
    }

    @Test
    void severalInformationalCommandsAreEachStampedWithTheirIndex() throws Exception {
        // Both informational commands are kept in reply order, and each request carries its
        // position in the commands array: 0, then 1.
        NlpResponse response = QuoteParser.parseResult(reply(commands("QUOTE", "ACCOUNT")));
        assertEquals(List.of(BotIntent.QUOTE, BotIntent.ACCOUNT), types(response));
        assertEquals(0, response.getResults().get(0).getRequest().getCommandIndex());
        assertEquals(1, response.getResults().get(1).getRequest().getCommandIndex());
    }

    @Test
    void errorsAndEmptyRepliesThrow() {
        // An error field with errorReason Initializing makes parseResult throw, and the
        // exception's detail is the very request that failed.
        BotRequest failed = reply("{\"error\":\"x\",\"errorReason\":\"Initializing\"}");
        BotException e = assertThrows(BotException.class, () -> QuoteParser.parseResult(failed));
        assertTrue(e.isRetryable(), "a backend still starting up may be asked again");
        assertSame(failed, e.getDetail());
        // An empty query result throws, as does a command entry without a command object and a
        // source with no query_result at all.
        assertThrows(BotException.class, () -> QuoteParser.parseResult(reply("{}")));
        assertThrows(BotException.class, () -> QuoteParser.parseResult(reply("{\"commands\":[{}]}")));
        assertThrows(BotException.class, () -> QuoteParser.getQueryResult(new JSONObject("{}")));
    }

    @Test
    void queryResultCopyDropsDebugStringsButLeavesTheSource() throws Exception {
        // The source's only command holds a debug_string, which the copy loses and the source
        // keeps.
        JSONObject source = new JSONObject("{\"query_result\":{\"user_input\":\"hi\",\"commands\":[{\"debug_string\":\"x\"}]}}");
        JSONObject result = QuoteParser.getQueryResult(source);
        assertFalse(result.getJSONArray("commands").getJSONObject(0).has("debug_string"));
        assertTrue(source.getJSONObject("query_result").getJSONArray("commands").getJSONObject(0).has("debug_string"));
        assertEquals("hi", QuoteParser.getUserInput(source));
        assertNull(QuoteParser.getUserInput(new JSONObject("{}")));
    }

    @Test
    void contractReadsSymbolIdUpperCasedExchangeAndGuess() throws Exception {
        // contractGuessed may be the string yes or a boolean; a missing conid gives -1 and a
        // missing secType gives null.
        Ticker t = QuoteParser.parseContract(new JSONObject("{\"symbol\":\"AB\",\"conid\":7,\"exch\":\"smart\",\"contractGuessed\":\"yes\"}"));
        assertEquals("AB", t.getSymbol());
        assertEquals(7, t.getConid());
        assertEquals("SMART", t.getExchange());
        assertTrue(t.isGuessed());
        assertNull(t.getSecType());
        Ticker plain = QuoteParser.parseContract(new JSONObject("{\"symbol\":\"AB\",\"contractGuessed\":false}"));
        assertEquals(-1, plain.getConid());
        assertFalse(plain.isGuessed());
        // An object carrying that_marker yields the shared Ticker.THAT_MARKER instance rather than
        // a new ticker.
        assertSame(Ticker.THAT_MARKER, QuoteParser.parseContract(new JSONObject("{\"that_marker\":1}")));
    }
}
