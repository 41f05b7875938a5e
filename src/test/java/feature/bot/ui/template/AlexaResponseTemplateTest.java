package feature.bot.ui.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.bot.BotMessage;
import feature.bot.statemachine.QuoteValue;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.statemachine.commands.CommandSource;
import feature.bot.ui.IBotTemplateHelper.Position;
import feature.bot.ui.ShortPrompt;

import jclient.Contract2;

import org.junit.jupiter.api.Test;

/** The spoken replies of the voice channel: quote wording, prompts that keep the session open, and section ordering. */
class AlexaResponseTemplateTest {

    private static final String SORRY = "Sorry, this information is not available now. Try later.";
    private final AlexaResponseTemplate templates = new AlexaResponseTemplate(null);
    private final Contract2 ibm = new Contract2(8314, "IBM", null, "SMART", "USD");

    private static QuoteValue quote(int colId, String value) {
        QuoteValue q = new QuoteValue(colId);
        q.setValue(value);
        return q;
    }

    @Test
    void quoteSummaryNeedsMoreThanOneValue() {
        CommandSource one = new CommandSource("price of ibm");
        one.addColumn(BotQuoteType.LAST);
        one.putQuote(quote(22, "120.5"));
        PatternMatch reply = (PatternMatch) templates.quoteResponse(ibm, one, false);
        assertEquals(SORRY + " What quote would you like next?", reply.getText());
        assertTrue(reply.isFollowUp());

        one.putQuote(quote(370, "1000"));
        one.putQuote(quote(16, " "));
        reply = (PatternMatch) templates.quoteResponse(ibm, one, false);
        assertEquals("For IBM, symbol IBM, null is 120.5. null is 1000. What quote would you like next?", reply.getText(),
                "blank values are left out of the summary");
    }

    @Test
    void quoteOrFallbackSpeaksBidWhenLastIsMissingAndSinglePriceOtherwise() {
        CommandSource both = new CommandSource("quote ibm");
        both.putQuote(quote(7, "119.9"));
        both.putQuote(quote(370, "1000"));
        PatternMatch reply = (PatternMatch) templates.quoteOrFallbackResponse(ibm, both);
        assertEquals("For IBM, symbol IBM, the null price is 119.9 USD. What quote would you like next?", reply.getText());

        CommandSource single = new CommandSource("volume ibm");
        single.addColumn(BotQuoteType.VOLUME);
        single.putQuote(quote(370, "1000"));
        reply = (PatternMatch) templates.quoteOrFallbackResponse(ibm, single);
        assertEquals("For IBM, symbol IBM, the null is 1000. What quote would you like next?", reply.getText(),
                "a non-price column is spoken without currency");
    }

    @Test
    void botMessagesGetPromptUnlessPartialOrTrailing() {
        BotMessage message = BotMessage.info("Done");
        message.setExitAllowed(true);
        PatternMatch reply = (PatternMatch) templates.botMessageResponse(message);
        assertEquals("Done. What would you like to do next? Say Exit Quit or Cancel to exit the skill.", reply.getText());
        assertTrue(reply.isFollowUp());

        message = BotMessage.info("Partial");
        message.setPartial(true);
        assertFalse(((PatternMatch) templates.botMessageResponse(message)).isFollowUp());
        reply = (PatternMatch) templates.botMessageResponse(BotMessage.info("Loading..."));
        assertEquals("Loading...", reply.getText());
        assertTrue(reply.isFollowUp());

        templates.setSimpleDevice(true);
        assertEquals("Plain", ((PatternMatch) templates.plainResponse("Plain")).getText());
    }

    @Test
    void listedIntentsGetShortPrompt() {
        assertTrue(AlexaResponseTemplate.nextStepPrompt(feature.bot.nlp.BotIntent.QUOTE) instanceof ShortPrompt);
        assertFalse(AlexaResponseTemplate.nextStepPrompt(null) instanceof ShortPrompt);
    }

    @Test
    void translatorFlagsTextEndingInQuestionOrListedPrompt() throws Exception {
        AlexaTranslator translator = new AlexaTranslator();
        org.json.h open = translator.translate(new SpeechTextTemplate("Which one?")).get();
        org.json.h closed = translator.translate(new SpeechTextTemplate("Bye.")).get();
        assertEquals("Which one?", open.getString("speech"));
        assertFalse(open.getBoolean("keepSession"));
        assertTrue(closed.getBoolean("keepSession"));
    }

    @Test
    void sectionsSortByPriorityAndUnknownKeysTie() {
        PriorityComparator byPriority = new PriorityComparator(templates);
        Checks header = new Checks(Position.HEADER, null);
        Checks body = new Checks(Position.BODY, null);
        assertTrue(byPriority.compare(header, body) < 0);
        assertTrue(byPriority.compare(body, header) > 0);
        assertEquals(0, byPriority.compare(body, new Checks(Position.BODY, null)));
    }

    @Test
    void contractListAnswersWithSoleEntryOrAllLoadedChoices() {
        ContractListTemplate list = new ContractListTemplate();
        feature.bot.ui.OptionList a = new feature.bot.ui.OptionList(java.util.Arrays.asList(
                new feature.bot.statemachine.Choice("A", (feature.bot.statemachine.ChoiceValue) null)), "a");
        SeriesEntry first = new SeriesEntry(null);
        first.setResponse(a);
        list.getItems().add(first);
        assertEquals(a, list.buildResponse());

        list.getItems().add(new SeriesEntry(null));
        assertTrue(list.hasPending());
        assertEquals(1, list.buildResponse().getChoices().length, "entries still loading are skipped");
    }
}
