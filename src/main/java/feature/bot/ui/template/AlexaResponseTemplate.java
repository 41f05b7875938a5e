/*
 * Turns bot command results into spoken replies, mostly PatternMatch objects whose text is read
 * aloud and which may keep the conversation open for an answer. Quote, scanner, fundamentals, FAQ,
 * help, showcase and account-opening results get real wording. Map results and data models C, D
 * and E answer that account linking is required, and the remaining screen-oriented callbacks
 * answer that the device is unsupported. Most replies pass through appendPrompt, which makes the
 * text end with punctuation, adds a question such as "What would you like to do next?" and marks
 * the reply as a follow-up. Quote replies try a market-data sentence first, then a summary or a
 * single price, and fall back to a fixed "not available" sentence when each of these returns null.
 */
package feature.bot.ui.template;

import feature.bot.AccountOpeningType;
import feature.bot.AwayConnectionListener;
import feature.bot.BotMessage;
import feature.bot.BotQuery;
import feature.bot.BotUtilities;
import feature.bot.ErrorMessage;
import feature.bot.Notice;
import feature.bot.ScannerOutput;
import feature.bot.nlp.BotIntent;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.HistoryResult;
import feature.bot.statemachine.IntentSpec;
import feature.bot.statemachine.QuoteValue;
import feature.bot.statemachine.ShowcaseResult;
import feature.bot.statemachine.commands.BotHelpCommand;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.statemachine.commands.CommandSource;
import feature.bot.statemachine.commands.FundamentalsResult;
import feature.bot.statemachine.commands.HelpRequest;
import feature.bot.statemachine.commands.ResultSet2;
import feature.bot.statemachine.commands.ScannerResult;
import feature.bot.statemachine.commands.datamodels.DataModelB;
import feature.bot.statemachine.commands.datamodels.DataModelC;
import feature.bot.statemachine.commands.datamodels.DataModelD;
import feature.bot.statemachine.commands.datamodels.DataModelE;
import feature.bot.statemachine.commands.datamodels.DataModelH;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.LongPrompt;
import feature.bot.ui.Prompt;
import feature.bot.ui.ResponseBuilder;
import feature.bot.ui.ResponseOption;
import feature.bot.ui.ResponseSlot;
import feature.bot.ui.Screen;
import feature.bot.ui.ShortPrompt;
import feature.bot.ui.SlotContent;
import feature.bot.ui.UiNotice;
import feature.bot.ui.content.ContentGroup;
import feature.bot.ui.content.FaqContent;

import feature.company.fundamentals.FundamentalItem;

import jalrotor.def.AccountSpec;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import jclient.Contract2;
import jclient.Order;

import jfix.FixCharUtil;

import talnozo.MarketRules;

import belvalio.OrderSettings;

import jutils.StringJoiner2;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.order.confirm.muni.data.MuniConfirmData;

import twslaunch.jutils.CollectionUtils2;

/**
 * Implements the per-result callbacks for a voice device. No field here holds per-instance state;
 * device checks and the response builder come from the inherited isSimpleDevice and getResponses.
 */
public class AlexaResponseTemplate extends CellValueCalculator {
    
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Width and height are used only for the LongPrompt that nextStepPrompt builds for intents
     * outside the short-prompt group.
     */
    private static final int CARD_WIDTH = 400;
    private static final int CARD_HEIGHT = 500;
    /**
     * Threshold for quote summaries and scanner lists: above five items the reply gets a next-step
     * prompt. In quoteSummaryResponse every non-blank quote is still spoken; the limit only
     * decides whether the prompt is set.
     */
    protected static final int MAX_SPOKEN_ITEMS = 5;
    /**
     * Column ids handed to scannerText for every scanner reply; the list is unmodifiable, so no
     * caller can change the columns shared by all instances.
     */
    public static final List<Integer> SCANNER_COLUMNS = Collections.unmodifiableList(Arrays.asList(
            99,
            16,
            370
    ));
    
    public AlexaResponseTemplate(BotMessageContext context) {
        super(context);
    }

    /**
     * Account, quote, scanner and trades get a ShortPrompt with first argument 5. Any other
     * intent, including null, gets a LongPrompt sized CARD_WIDTH by CARD_HEIGHT; both carry the
     * same question.
     */
    protected static Prompt nextStepPrompt(BotIntent intent) {
        if (intent == BotIntent.ACCOUNT || intent == BotIntent.QUOTE || intent == BotIntent.SCANNER
                || intent == BotIntent.TRADES) {
            return new ShortPrompt(5, "What would you like to do next? Say Help for a list of commands.");
        }
        return new LongPrompt(CARD_WIDTH, CARD_HEIGHT, "What would you like to do next? Say Help for a list of commands.");
    }

    @Override
    public BotResponse quoteResponse(Contract2 contract, CommandSource message, boolean simpleOnly) {
        // A summary is tried only when the message holds more than one quote value and the
        // contract is not restricted. With a single value, a null message or a restricted
        // contract, the fixed fallback sentence is used.
        PatternMatch match = null;
        if (message != null && !CollectionUtils2.isEmpty(message.getQuoteMap())
                && !CollectionUtils2.isEmpty(message.getQuoteMap().values())) {
            if (message.getQuoteMap().values().size() > 1) {
                if (!Contract2.isRestricted(contract)) {
                    match = quoteSummaryResponse(contract, message);
                }
            }
        }
        if (match == null) {
            match = new PatternMatch("Sorry, this information is not available now. Try later.");
        }
        // Both the fallback and a non-empty summary already end with a period, so appendPrompt
        // adds only a space and the question and marks the reply as a follow-up.
        return appendPrompt(match, "What quote would you like next?");
    }

    @Override
    public BotResponse quoteOrFallbackResponse(Contract2 contract, CommandSource message) {
        // Three stages run in order: the specific market-data sentence, then either a summary or a
        // single price, then the fallback. Each stage runs only when the earlier one returned
        // null.
        PatternMatch match = null;

        if (message != null && !CollectionUtils2.isEmpty(message.getQuoteMap())
                && !CollectionUtils2.isEmpty(message.getQuoteMap().values())) {
            Collection<QuoteValue> values = message.getQuoteMap().values();

            // For a restricted contract no stage runs and the fallback is spoken.
            if (!Contract2.isRestricted(contract)) {
                // marketDataResponse answers only when it finds a non-blank value at column 22 or
                // column 7; null means try the generic forms.
                match = marketDataResponse(contract, message, values);

                if (match == null) {
                    // The map size, not the value count, picks the form: a map with one entry goes
                    // to priceResponse, two or more go to the summary.
                    if (message.getQuoteMap().size() > 1) {
                        match = quoteSummaryResponse(contract, message);
                    } else {
                        match = priceResponse(contract, message);
                    }
                }
            }
        }
        
        if (match == null) {
            match = new PatternMatch("Sorry, this information is not available now. Try later.");
        }
        return appendPrompt(match, "What quote would you like next?");
    }

    /**
     * Uses only the first quote value and the first column id. It returns null when either is
     * missing or the value is blank, so the caller falls back.
     */
    private PatternMatch priceResponse(Contract2 contract, CommandSource message) {
        Optional<QuoteValue> firstQuote = message.getQuoteValues().stream().findFirst();
        if (firstQuote.isPresent() && !CollectionUtils2.isEmpty(message.getColumnIds())) {
            Optional<BotQuoteType> firstColumn = message.getColumnIds().stream().findFirst();
            if (firstColumn.isPresent() && StringUtils.isNotBlank(firstQuote.get().getValue())) {
                String name = BotUtilities.getSymbolWithoutSuffix(contract);
                String text;
                // The column type, not the quote, decides whether currency is appended. A price
                // column reads "the Last price is 12.5 USD."; any other column drops the currency.
                if (firstColumn.get().isPriceValue()) {
                    text = String.format("For %s, symbol %s, the %s price is %s %s.", name, contract.getSymbol(), firstQuote.get().getLabel(), firstQuote.get().getValue(), contract.getCurrency());
                } else {
                    text = String.format("For %s, symbol %s, the %s is %s.", name, contract.getSymbol(), firstQuote.get().getLabel(), firstQuote.get().getValue());
                }
                // A quote that reports hasLastPrice gets the delayed-data notice added after its
                // sentence.
                if (firstQuote.get().hasLastPrice()) {
                    text += " " + "Market data is delayed" + ".";
                }
                return new PatternMatch(text);
            }
        }
        return null;
    }

    private PatternMatch quoteSummaryResponse(Contract2 contract, CommandSource message) {
        // Returns null, not the fallback sentence, when there are no column ids, so the caller
        // substitutes its own fallback. When the list of non-blank quotes is empty, the fallback
        // sentence is produced here instead.
        if (message == null || CollectionUtils2.isEmpty(message.getColumnIds())) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Blank values are dropped so none is spoken as "Bid is .".
        List<QuoteValue> quotes = message.getQuoteValues().stream().filter(AlexaResponseTemplate::hasQuotePrice).collect(Collectors.toList());
        for (QuoteValue quote : quotes) {
            sb.append(String.format("%s is %s. ", quote.getLabel(), quote.getValue()));
        }
        // Example: Bid 10 and Ask 11 for symbol ABC give "For <name>, symbol ABC, Bid is 10. Ask
        // is 11."; trim removes the space left after the last "%s is %s. ".
        PatternMatch match = new PatternMatch(sb.length() > 0
                ? String.format("For %s, symbol %s, %s", BotUtilities.getSymbolWithoutSuffix(contract), contract.getSymbol(), sb.toString().trim())
                : "Sorry, this information is not available now. Try later.");
        // Six or more non-blank quotes mark the reply as a follow-up with the short quote prompt.
        if (quotes.size() > MAX_SPOKEN_ITEMS) {
            match.setFollowUp(true);
            match.setPrompt(nextStepPrompt(BotIntent.QUOTE));
        }
        return match;
    }

    /**
     * Needs more than one value in the collection. The quote at column 22, held in last, wins over
     * column 7, held in bid. Column 16 is used only for the daily change in the "trading at"
     * sentence. The prefix is the display text of the same column-7 quote, read by
     * getFirstQuoteLabel.
     */
    private PatternMatch marketDataResponse(Contract2 contract, CommandSource message, Collection<QuoteValue> values) {
        if (values.size() > 1) {
            QuoteValue bid = message.getQuoteAt(7);
            QuoteValue priceChange = message.getQuoteAt(16);
            QuoteValue last = message.getQuoteAt(22);
            String prefix = getFirstQuoteLabel(message);
            String name = BotUtilities.getSymbolWithoutSuffix(contract);

            if (hasQuoteValue(last)) {
                // The spoken number is last.getBid() formatted with MarketRules.PRICE_FORMAT;
                // last.getValue() only decides whether this branch runs.
                String lastStr = MarketRules.PRICE_FORMAT.format(last.getBid());
                String text;
                if (StringUtils.isNotBlank(prefix)) {
                    text = String.format("As of %s, for %s, symbol %s, the %s is %s.", prefix, name, contract.getSymbol(), last.getLabel(), lastStr);
                } else {
                    text = String.format("For %s, symbol %s, the %s is %s.", name, contract.getSymbol(), last.getLabel(), lastStr);
                }
                if (last.hasLastPrice()) {
                    text += " " + "Market data is delayed" + ".";
                }
                return new PatternMatch(text);
            } else if (hasQuoteValue(bid)) {
                String text = null;
                // A non-blank prefix is what makes the quote count as an option here, and a value
                // starting with "C" counts as a call.
                boolean isOption = StringUtils.isNotBlank(prefix);
                boolean isCall = bid.getValue().startsWith("C");
                // A call gives the "closed at" sentence with the bid number. Without a prefix, a
                // non-call gives the price sentence with label, value and currency. With a prefix,
                // a non-call falls to the "As of" branch below.
                if (!isOption || isCall) {
                    text = isCall
                            ? String.format("%s, symbol %s, closed at %s %s.", name, contract.getSymbol(), "" + bid.getBid(), contract.getCurrency())
                            : String.format("For %s, symbol %s, the %s price is %s %s.", name, contract.getSymbol(), bid.getLabel(), bid.getValue(), contract.getCurrency());
                } else {
                    // With a non-blank change value the reply reads "is trading at" followed by
                    // the day's move; without one it reads the plain "As of" label sentence.
                    if (hasQuoteValue(priceChange)) {
                        text = String.format(
                                "As of %s, %s, symbol %s, is trading at %s %s. %s %s for the day. For more information try to say Company Fundamentals or Quote Details or Business Summary or Financial Summary or Analyst Rating or Dividends.",
                                prefix, name, contract.getSymbol(), bid.getValue(), contract.getCurrency(), priceChange.getValue().startsWith("-") ? "Down" : "Up", StringJoiner2.formatChange(priceChange.getValue()));
                    } else {
                        text = String.format("As of %s, for %s, symbol %s, the %s is %s %s.",
                                prefix, name, contract.getSymbol(), bid.getLabel(), bid.getValue(), contract.getCurrency());
                    }
                }
                // Call sentences never get the delay notice, even when hasLastPrice is true.
                if (bid.hasLastPrice() && !isCall) {
                    text += " " + "Market data is delayed" + ".";
                }
                return new PatternMatch(text);
            }
        }
        return null;
    }

    /**
     * A null or blank match is returned unchanged and is not marked as a follow-up. Example:
     * "Price is 5" becomes "Price is 5. What quote would you like next?", while "Ready?" keeps its
     * question mark.
     */
    protected static PatternMatch appendPrompt(PatternMatch match, String text) {
        if (match != null && StringUtils.isNotBlank(match.getText())) {
            match.setText(endWithPeriod(match.getText()) + " " + text);
            match.setFollowUp(true);
        }
        return match;
    }

    /**
     * The same for a plain spoken template: the text is added after the template's own, which
     * ends with a period first; a spoken reply also keeps the conversation open for the answer.
     */
    protected static SpeechTextTemplate appendPrompt(SpeechTextTemplate template, String text) {
        // A PatternMatch is routed to the other overload so that it is also marked as a follow-up.
        if (template instanceof PatternMatch) {
            return appendPrompt((PatternMatch) template, text);
        }
        if (template != null && StringUtils.isNotBlank(template.getText())) {
            template.setText(endWithPeriod(template.getText()) + " " + text);
        }
        return template;
    }

    /**
     * A period is added only when the last character is not one of . ? ! : ;. Null or blank input
     * is returned as it is.
     */
    private static String endWithPeriod(String str) {
        if (StringUtils.isNotBlank(str)
                && !str.endsWith(".") && !str.endsWith("?") && !str.endsWith("!") && !str.endsWith(":") && !str.endsWith(";")) {
            str = str + ".";
        }
        return str;
    }

    /**
     * Null-safe test for column lookups, which may return null when the column is absent.
     */
    private static boolean hasQuoteValue(QuoteValue value) {
        return value != null && StringUtils.isNotBlank(value.getValue());
    }

    /**
     * Returns null when there is no quote at column 7, which removes the "As of" lead-in from the
     * market-data sentences.
     */
    private String getFirstQuoteLabel(CommandSource message) {
        QuoteValue first = message.getQuoteAt(7);
        return first == null ? null : first.getDisplayText();
    }

    @Override
    public BotResponse faqResponse(FaqContent faq) {
        // An FAQ reply always stays open with a LongPrompt, because FAQ is not one of the
        // short-prompt intents.
        PatternMatch match = new PatternMatch(faq.getBody(), true);
        match.setFollowUp(true);
        match.setPrompt(nextStepPrompt(BotIntent.FAQ));
        return match;
    }

    @Override
    public BotResponse helpResponse(List<BotHelpCommand.BotHelpType> types) {
        // The spoken text comes from the response builder under the key "help", with the long
        // built-in sentence passed alongside it. The reply is shown with a linking card and stays
        // open for an answer.
        ResponseBuilder builder = getResponses().getBuilder();
        PatternMatch match = new PatternMatch(
                builder.createResponse("help", "I can provide stock quotes and data, for example ask for price of amazon or volume of amazon or google quote. Get today's market movers with top gainers in US. You can also ask general questions related to Northwind Markets services, for example ask Why should I open an account with NM? For live information about your NWMK account, link it in Skills section of your Alexa app. What would you like to do?"),
                BotTextToSpeechTemplate.AlexaDisplayPresentation.TEXT_WITH_LINKING_CARD);
        match.setFollowUp(true);
        return match;
    }

    @Override
    public BotResponse plainResponse(String text) {
        // A simple device gets the bare text, with no question and no forced follow-up; any other
        // device gets the next-step question.
        return isSimpleDevice() ? new PatternMatch(text) : appendPrompt(new PatternMatch(text), "What would you like to do next? Say Help for a list of commands.");
    }

    @Override
    public BotResponse botMessageResponse(BotMessage message) {
        PatternMatch match;
        // Bare text is used for simple devices, partial messages and text ending in "...".
        // Otherwise the next-step question is added, and the exit hint is omitted only when
        // linking is not required and exit is not allowed.
        if ((isSimpleDevice() || message.isPartial() || message.getText().endsWith("..."))) {
            match = new PatternMatch(message.getText());
        } else {
            match = appendPrompt(new PatternMatch(message.getText()), "What would you like to do next?"
                    + (!message.isLinkingRequired() && !message.isExitAllowed() ? StringUtils.EMPTY : " Say Exit Quit or Cancel to exit the skill."));
        }
        // A follow-up flag set by appendPrompt is kept, and simple devices and "..." text are
        // forced open. A partial message on a full device that does not end in "..." gets neither
        // the prompt nor a forced follow-up.
        match.setFollowUp(match.isFollowUp()
                || (isSimpleDevice() || message.getText().endsWith("..."))
        );
        return match;
    }

    @Override
    public BotResponse serverBusyResponse() {
        // The busy sentence has no final period, so appendPrompt adds one before the question.
        return appendPrompt(new PatternMatch("Our servers are busy, please try again in a bit"),
                "What would you like to do next? Say Exit Quit or Cancel to exit the skill.");
    }

    /**
     * Shared reply for each callback this device cannot present, and the fallback for errors
     * without a message. It is static, so it can be built without an instance.
     */
    public static PatternMatch unsupportedDeviceResponse() {
        return appendPrompt(new PatternMatch("Sorry that option is not supported on your device. Say Help for a list of commands."),
                "What would you like to do next?");
    }

    public static PatternMatch linkingRequiredResponse() {
        // Spoken text plus a linking card; map results and data models C, D and E answer with it.
        return appendPrompt(new PatternMatch("Sorry that command requires linking of your NWMK account with Alexa. "
                + "To proceed open the Alexa app, locate list of skills and select an n.w.m.k. skill in the list of your skills; click Link in the skill settings",
                BotTextToSpeechTemplate.AlexaDisplayPresentation.TEXT_WITH_LINKING_CARD),
                "What would you like to do next?");
    }

    public static PatternMatch linkingRequiredForIntentResponse(BotIntent intent) {
        // The intent must not be null, because its tag() is inserted into the sentence.
        return appendPrompt(new PatternMatch(String.format("Sorry this command: %s requires linking of your NWMK account with Alexa. To proceed open the Alexa app, locate list of skills and select an n.w.m.k. skill in the list of your skills; click Link in the skill settings",
                intent.tag()), BotTextToSpeechTemplate.AlexaDisplayPresentation.TEXT_WITH_LINKING_CARD),
                "What would you like to do next?");
    }

    @Override
    public List<BotResponse> listResponse(ContentGroup content) {
        // Skipped items are ignored, and each other item is rendered through this template. Only
        // PatternMatch results contribute speech, joined with no separator.
        StringBuffer sb = new StringBuffer();
        BotViewInput last = null;
        for (BotViewInput item : content.getItems()) {
            if (item.isSkipped()) {
                continue;
            }
            BotResponse response = item.render(this);
            if (response instanceof PatternMatch) {
                sb.append(((PatternMatch)response).getSpeech());
                // The source ends up as the first item that produced a PatternMatch, since it is
                // set only while still null.
                if (last == null) {
                    last = item;
                }
            }
        }
        PatternMatch match = new PatternMatch(sb.toString());
        match.setSource(last);
        match.setFollowUp(true);
        // Without a command result the intent is null, and nextStepPrompt turns that into a
        // LongPrompt.
        BotIntent intent = content.getCommandResult() == null ? null : content.getCommandResult().getIntent();
        match.setPrompt(nextStepPrompt(intent));
        // Exactly one response is always returned; when no item rendered a PatternMatch its text
        // is empty.
        return Arrays.asList(match);
    }

    @Override
    public BotResponse optionsResponse(Choice[] choices) {
        // Example: choices "Buy" and "Sell" give "Buy or Sell". An empty array gives empty text
        // with no prompt.
        StringBuilder sb = new StringBuilder();
        for (Choice choice : choices) {
            if (sb.length() > 0) {
                sb.append(" or ");
            }
            sb.append(choice.getText());
        }
        return new PatternMatch(sb.toString());
    }

    @Override
    public BotResponse resultsResponse(Contract2 contract, ResultSet2 results) {
        // Plain strings are joined with ". ", while each FundamentalsResult replaces everything
        // collected so far. Example: "A" then "B" gives "A. B", and a fundamentals result after
        // them leaves only the fundamentals text.
        StringBuilder sb = new StringBuilder();
        if (!ResultSet2.isEmpty(results)) {
            for (Object o : results.getResults()) {
                if (o instanceof FundamentalsResult) {
                    StringBuilder text = fundamentalsText((FundamentalsResult)o);
                    // A restricted contract or empty fundamentals text skips the name and symbol
                    // lead-in and uses the raw builder.
                    if (!Contract2.isRestricted(contract) && text.length() > 0) {
                        sb = new StringBuilder(String.format("For %s, symbol %s, %s", 
                                BotUtilities.getSymbolWithoutSuffix(contract), contract.getSymbol(), text.toString().trim()));
                    } else {
                        sb = text;
                    }
                } else if (o instanceof String) {
                    if (sb.length() > 0) {
                        sb.append(".").append(" ");
                    }
                    sb.append(o);
                }
            }
        }        
        // Empty text becomes the fallback sentence, and the question is appended either way.
        return appendPrompt(new PatternMatch(sb.length() > 0
                                    ? sb.toString()
                                    : "Sorry, this information is not available now. Try later."),
                            "What would you like to do next? Say Help for a list of commands.");
    }

    /**
     * Produces one "Name is value. " per item; with no items the builder stays empty and the
     * caller falls back.
     */
    private static StringBuilder fundamentalsText(FundamentalsResult item) {
        StringBuilder sb = new StringBuilder();
        if (!item.getItems().isEmpty()) {
            item.getItems().forEach(i -> appendFundamental(sb, i));
        }
        return sb;
    }

    private static boolean hasQuotePrice(QuoteValue qv) {
        return StringUtils.isNotBlank(qv.getValue());
    }

    private static void appendFundamental(StringBuilder sb, FundamentalItem item) {
        sb.append(String.format("%s is %s. ", item.getName(), item.getValue()));
    }

    /**
     * Only an ErrorResponse from the superclass with a non-blank message is spoken. Anything else
     * becomes the unsupported-device reply.
     */
    @Override
    public BotResponse errorResponse(ErrorMessage e) {
        BotResponse message = super.errorResponse(e);
        String text = null;
        if (message instanceof ErrorResponse) {
            text = ((ErrorResponse)message).getMessage();
        }
        return StringUtils.isNotBlank(text)
            ? appendPrompt(new PatternMatch(text), "What would you like to do next?")
            : unsupportedDeviceResponse();
    }

    @Override
    public BotResponse showcaseResponse(ShowcaseResult botResult) {
        // Display text and speech are passed separately, so the screen and the voice can differ;
        // the presentation is text only.
        PatternMatch match = new PatternMatch(botResult.text, botResult.speech, true,
                BotTextToSpeechTemplate.AlexaDisplayPresentation.JUST_TEXT);
        match.setFollowUp(true);
        match.setPrompt(nextStepPrompt(BotIntent.SHOWCASE));
        return match;
    }

    @Override
    public BotResponse accountOpeningResponse(AccountOpeningType type, String user, boolean multiple) {
        // The wording is fixed and does not depend on the arguments. The reply stays open with the
        // LongPrompt for the account-opening intent.
        PatternMatch match = new PatternMatch("The account application is completed online and can be "
                + "initiated by clicking the red Open Account button located in the upper-right hand corner of our home page. "
                + "We are required, by regulation, to verify the identity and address of all applicants and if copies of "
                + "documents evidencing this information are required for your application, you will be provided with notice "
                + "of this requirement and instructions for submitting the documents once the online portion of the "
                + "application is complete. Your application will then be reviewed for approval by our Compliance Officer "
                + "which typically takes 1-2 business days assuming everything is in order. "
                + "Once your account has been approved you may send funds, with the quickest being wire transfer from your "
                + "bank although you may transfer assets from another brokerage account. The funding options and "
                + "instructions are provided at the end of the application. There is no minimum required deposit. All "
                + "information regarding products offered, technology and fees is made available on our website.", false);
        match.setFollowUp(true);
        match.setPrompt(nextStepPrompt(BotIntent.OPEN_ACCOUNT));
        return match;
    }

    @Override
    public BotResponse scannerResponse(ScannerOutput output) {
        PatternMatch match = null;
        // Empty output skips straight to the fallback sentence.
        if (!output.isEmpty()) {
            // Only the first model is read; any extra models are just logged.
            if (output.getModels().size() > 1) {
                LOGGER.warn("Single model is expected for TTS market scanner.");
            }
            ScannerResult result = output.getModels().get(0);
            StringBuilder sb = scannerText(result, SCANNER_COLUMNS);
            if (sb.length() > 0) {
                // The lead-in is inserted after the text is built, so an empty result stays empty
                // and falls back.
                sb.insert(0, "Here is the list, ");
                match = new PatternMatch(sb.toString());
                if (result.getRowCount() > MAX_SPOKEN_ITEMS) {
                    match.setFollowUp(true);
                    match.setPrompt(nextStepPrompt(BotIntent.SCANNER));
                }
            }
        }
        if (match == null) {
            match = new PatternMatch("Sorry, this information is not available now. Try later.");
        }
        // The question is appended in every case, including after a long list has already set its
        // prompt.
        return appendPrompt(match, "What quote would you like next?");
    }

    @Override
    public BotResponse mapLinkingResponse(Map<String, String> map) {
        // Map results and data models D, C and E need an account link, so each answers with the
        // linking reply whatever its content.
        return linkingRequiredResponse();
    }

    @Override
    public BotResponse datamodelDResponse(DataModelD result) {
        return linkingRequiredResponse();
    }

    @Override
    public BotResponse datamodelCResponse(DataModelC result) {
        return linkingRequiredResponse();
    }

    @Override
    public BotResponse datamodelEResponse(DataModelE result) {
        return linkingRequiredResponse();
    }

    @Override
    public BotResponse slotResponse(ResponseSlot slot, SlotContent content) {
        // From here on each callback ignores its arguments and answers with the unsupported-device
        // reply.
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse optionResponse(ResponseOption response) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse muniConfirmResponse(Order order, CommandSource message, MuniConfirmData muniData) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse orderDetailResponse(Order trade, FixCharUtil utils) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse accountSpecResponse(AccountSpec spec, OrderSettings orderSettings) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse awayConnectionResponse(AwayConnectionListener connectionListener) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse datamodelHResponse(DataModelH result) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse quoteListResponse(Contract2 currentContract, HistoryResult result, List<BotQuoteType> columns,
            boolean withHeading) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse intentResponse(Contract2 contract, IntentSpec spec) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse uiNoticeResponse(UiNotice notice) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse orderResponse(Order order) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse defaultResponse() {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse queryResponse(BotQuery query) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse datamodelBResponse(DataModelB result) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse noticeResponse(Notice notice) {
        return unsupportedDeviceResponse();
    }

    @Override
    public BotResponse actionResponse(HelpRequest request, Screen selected) {
        // The help action reuses helpResponse with the help types carried by the request.
        return helpResponse(request.getTypes());
    }

}
