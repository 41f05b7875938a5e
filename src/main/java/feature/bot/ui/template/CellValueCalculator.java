package feature.bot.ui.template;

import feature.bot.AccountOpeningType;
import feature.bot.AwayConnectionListener;
import feature.bot.BotMessage;
import feature.bot.BotQuery;
import feature.bot.ErrorMessage;
import feature.bot.Notice;
import feature.bot.ScannerOutput;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.HistoryResult;
import feature.bot.statemachine.IntentSpec;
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
import feature.bot.ui.IBotTemplateHelper.DataType;
import feature.bot.ui.IBotTemplateHelper.Position;
import feature.bot.ui.OptionList;
import feature.bot.ui.PatternMatch;
import feature.bot.ui.TablePortfolioContext;
import feature.bot.ui.ResponseBuilder;
import feature.bot.ui.ResponseOption;
import feature.bot.ui.ResponseSlot;
import feature.bot.ui.Screen;
import feature.bot.ui.SlotContent;
import feature.bot.ui.UiNotice;
import feature.bot.ui.content.ContentGroup;
import feature.bot.ui.content.FaqContent;

import feature.company.fundamentals.FundamentalItem;

import jalrotor.def.AccountSpec;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jfix.FixCharUtil;

import belvalio.OrderSettings;

import jutils.StringUtils;

import trader.order.confirm.muni.data.MuniConfirmData;

/**
 * Builds the bot's replies for the view engine of a message context. Each reply method gives a
 * template drawn from its data here; the subclasses for particular engines override them, e.g.
 * to speak the reply instead.
 */
public class CellValueCalculator {
    /** Quote column ids a reply table always keeps, even with no value in any row. */
    private static final Set<Integer> REQUIRED_COLUMN_IDS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            BotQuoteType.LAST.colId(), BotQuoteType.CHANGE.colId())));
    /** Order of the reply sections by key; lower comes first. */
    private static final Map<String, Integer> PRIORITIES = Collections.unmodifiableMap(priorities());

    private final BotMessageContext context;
    private final Responses responses = new Responses();
    private boolean simpleDevice;

    /** The reply texts of an engine, looked up by key. */
    public static class Responses {
        private final ResponseBuilder builder = new ResponseBuilder();

        public ResponseBuilder getBuilder() {
            return builder;
        }
    }

    public CellValueCalculator(BotMessageContext context) {
        this.context = context;
    }

    public BotMessageContext getContext() {
        return context;
    }

    public Responses getResponses() {
        return responses;
    }

    /** A device that can only speak, with no screen to show a reply on. */
    public boolean isSimpleDevice() {
        return simpleDevice;
    }

    public void setSimpleDevice(boolean simpleDevice) {
        this.simpleDevice = simpleDevice;
    }

    public static Set<Integer> getRequiredColumnIds() {
        return REQUIRED_COLUMN_IDS;
    }

    public static Map<String, Integer> getPriorities() {
        return PRIORITIES;
    }

    private static Map<String, Integer> priorities() {
        Map<String, Integer> map = new HashMap<>();
        Position[] positions = Position.values();
        for (int i = 0; i < positions.length; i++) {
            map.put(positions[i].name(), i);
        }
        return map;
    }

    /** A new empty template for a reply. */
    protected BotTemplate createTemplate() {
        return new BotTemplate();
    }

    /** A template whose body is the given text. */
    protected BotTemplate textTemplate(String text) {
        BotTemplate template = createTemplate();
        template.addBodyText(text);
        return template;
    }

    /** A template with the title as its header and each line as body text. */
    private BotTemplate linesTemplate(String title, List<String> lines) {
        BotTemplate template = createTemplate();
        if (StringUtils.isNotEmpty(title)) {
            template.addItem(Position.HEADER, DataType.TEXT, title);
        }
        lines.forEach(template::addBodyText);
        return template;
    }

    /** The message's text as a reply; a suppressed message is shown but not spoken. */
    public AbstractBotTemplate toTemplate(BotMessage botMessage) {
        BotTemplate template = textTemplate(botMessage.getMessage());
        template.setMuted(botMessage.isSuppressed());
        template.setOptions(new FyiOptions());
        return template;
    }

    public AbstractBotTemplate loginRequired(HelpRequest helpRequest, Screen screen) {
        return textTemplate(String.format("Please log in to see: %s", screen.getTitle()));
    }

    public AbstractBotTemplate contactSupport() {
        return textTemplate("Please contact Customer Support.");
    }

    public AbstractBotTemplate registrationTemplate(AccountOpeningType accountSpecs, String countryCode, boolean isTrial) {
        return textTemplate("[" + (isTrial ? "Free trial" : "Account registration") + "]("
                + getRegistrationUrl(accountSpecs, countryCode, isTrial) + ")");
    }

    /**
     * The registration page of the web site from the client config, with the account type, the
     * country and whether it is a trial as query parameters.
     */
    protected String getRegistrationUrl(AccountOpeningType accountSpecs, String countryCode, boolean isTrial) {
        StringBuilder url = new StringBuilder(StringUtils.notNull(ClientContext.getInstance().getConfig().getWebsiteUrl()));
        url.append("/registration?trial=").append(isTrial);
        if (accountSpecs != null && accountSpecs.getType() != null) {
            url.append("&type=").append(URLEncoder.encode(accountSpecs.getType(), StandardCharsets.UTF_8));
        }
        if (StringUtils.isNotEmpty(countryCode)) {
            url.append("&country=").append(URLEncoder.encode(countryCode, StandardCharsets.UTF_8));
        }
        return url.toString();
    }

    /** The contract's header with the quote values fetched for it. */
    public BotResponse quoteResponse(Contract2 contract, CommandSource message, boolean simpleOnly) {
        BotTemplate template = createTemplate();
        template.addContractHeaderDetails(contract, message);
        return template;
    }

    public BotResponse quoteOrFallbackResponse(Contract2 contract, CommandSource message) {
        return quoteResponse(contract, message, false);
    }

    public BotResponse faqResponse(FaqContent faq) {
        return linesTemplate(faq.getQuestion(), Collections.singletonList(faq.getBody()));
    }

    /** The help text, with the topics asked about listed after it. */
    public BotResponse helpResponse(List<BotHelpCommand.BotHelpType> types) {
        BotTemplate template = textTemplate(getResponses().getBuilder().createResponse("help",
                "I can provide stock quotes and data, market scanners, and answers to general questions."));
        if (types != null && !types.isEmpty()) {
            StringBuilder topics = new StringBuilder("Topics: ");
            for (int i = 0; i < types.size(); i++) {
                topics.append(i > 0 ? ", " : "").append(types.get(i).name().toLowerCase());
            }
            template.addBodyText(topics.toString());
        }
        return template;
    }

    public BotResponse plainResponse(String text) {
        return textTemplate(text);
    }

    public BotResponse botMessageResponse(BotMessage message) {
        return toTemplate(message);
    }

    public BotResponse serverBusyResponse() {
        return textTemplate("Our servers are busy, please try again in a bit");
    }

    /** The replies of the group's items in order; skipped items give none. */
    public List<BotResponse> listResponse(ContentGroup content) {
        List<BotResponse> list = new ArrayList<>();
        for (BotViewInput item : content.getItems()) {
            if (!item.isSkipped()) {
                list.add(item.render(this));
            }
        }
        return list;
    }

    public BotResponse optionsResponse(Choice[] choices) {
        BotTemplate template = createTemplate();
        template.addActions(new OptionList(Arrays.asList(choices), null));
        return template;
    }

    /** Fundamentals are listed as "name: value" lines and texts as they are. */
    public BotResponse resultsResponse(Contract2 contract, ResultSet2 results) {
        BotTemplate template = createTemplate();
        template.addContractHeader(contract);
        if (!ResultSet2.isEmpty(results)) {
            for (Object o : results.getResults()) {
                if (o instanceof FundamentalsResult) {
                    for (FundamentalItem item : ((FundamentalsResult) o).getItems()) {
                        template.addBodyText(item.getName() + ": " + item.getValue());
                    }
                } else if (o instanceof String) {
                    template.addBodyText((String) o);
                }
            }
        }
        return template;
    }

    public BotResponse errorResponse(ErrorMessage e) {
        return new ErrorResponse(e.getMessage());
    }

    public BotResponse showcaseResponse(ShowcaseResult botResult) {
        return textTemplate(botResult.text);
    }

    public BotResponse accountOpeningResponse(AccountOpeningType type, String user, boolean multiple) {
        return registrationTemplate(type, null, false);
    }

    /** The first scanner's rows, read by the given columns. */
    public BotResponse scannerResponse(ScannerOutput output) {
        if (output.isEmpty()) {
            return textTemplate("No results found.");
        }
        return textTemplate(scannerText(output.getModels().get(0), Arrays.asList(BotQuoteType.LAST.colId())).toString());
    }

    /**
     * One sentence per row: its values in the given columns, joined by commas. Rows with no value
     * in any of the columns are left out.
     */
    protected StringBuilder scannerText(ScannerResult result, List<Integer> columns) {
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < result.getRowCount(); row++) {
            StringBuilder line = new StringBuilder();
            for (Integer column : columns) {
                String value = result.getValue(row, column);
                if (StringUtils.isNotEmpty(value)) {
                    line.append(line.length() > 0 ? ", " : "").append(value);
                }
            }
            if (line.length() > 0) {
                sb.append(line).append(". ");
            }
        }
        return sb;
    }

    /** One "key is value." line per entry. */
    public BotResponse mapLinkingResponse(Map<String, String> map) {
        List<String> lines = new ArrayList<>();
        map.forEach((key, value) -> lines.add(String.format("%s is %s.", key, value)));
        return linesTemplate(null, lines);
    }

    /** The positions of the account, one sentence per position. */
    public BotResponse positionsResponse(feature.bot.statemachine.commands.datamodels.PositionRows data) {
        if (data == null || data.isEmpty()) {
            return textTemplate("No positions found.");
        }
        return textTemplate(describePositions(data, data.getColumnIds()).toString());
    }

    /** The trades of the account, one sentence per trade. */
    public BotResponse tradesResponse(feature.bot.statemachine.commands.datamodels.TradeRows result) {
        if (result == null || result.isEmpty()) {
            return textTemplate("No trades found.");
        }
        return textTemplate(describeTrades(result).toString());
    }

    /** The orders of the account, one sentence per order. */
    public BotResponse ordersResponse(feature.bot.statemachine.commands.datamodels.OrderRows result) {
        if (result == null || result.isEmpty()) {
            return textTemplate("No orders found.");
        }
        return textTemplate(describeOrders(result).toString());
    }

    /** One sentence per position: its values in the given columns. */
    protected StringBuilder describePositions(feature.bot.statemachine.commands.datamodels.PositionRows data,
            List<Integer> columns) {
        return scannerText(data, columns);
    }

    /** One sentence per trade: its values in every column the trades have. */
    protected StringBuilder describeTrades(feature.bot.statemachine.commands.datamodels.TradeRows result) {
        return scannerText(result, result.getColumnIds());
    }

    /** One sentence per order: its values in every column the orders have. */
    protected StringBuilder describeOrders(feature.bot.statemachine.commands.datamodels.OrderRows result) {
        return scannerText(result, result.getColumnIds());
    }

    public BotResponse datamodelDResponse(DataModelD result) {
        return linesTemplate(result.getTitle(), result.getLines());
    }

    public BotResponse datamodelCResponse(DataModelC result) {
        return linesTemplate(result.getTitle(), result.getLines());
    }

    public BotResponse datamodelEResponse(DataModelE result) {
        return linesTemplate(result.getTitle(), result.getLines());
    }

    public BotResponse datamodelHResponse(DataModelH result) {
        return linesTemplate(result.getTitle(), result.getLines());
    }

    public BotResponse datamodelBResponse(DataModelB result) {
        return linesTemplate(result.getTitle(), result.getLines());
    }

    /** The slot's question, with the value given so far when there is one. */
    public BotResponse slotResponse(ResponseSlot slot, SlotContent content) {
        BotTemplate template = textTemplate(slot.getQuestion());
        if (content != null && !content.isEmpty()) {
            template.addBodyText(slot.getName() + ": " + content.getValue());
        }
        return template;
    }

    public BotResponse optionResponse(ResponseOption response) {
        BotTemplate template = textTemplate(response.toString());
        if (response.getHint() != null) {
            template.addItem(Position.FOOTER, DataType.NOTES, response.getHint());
        }
        return template;
    }

    /** The order with the notices the user confirms for the bond. */
    public BotResponse muniConfirmResponse(Order order, CommandSource message, MuniConfirmData muniData) {
        BotTemplate template = createTemplate();
        template.addAccuDistHeader(order, null);
        muniData.getNotices().forEach(template::addBodyText);
        return template;
    }

    public BotResponse orderDetailResponse(Order trade, FixCharUtil utils) {
        BotTemplate template = createTemplate();
        template.addAccuDistHeader(trade, utils);
        return template;
    }

    public BotResponse accountSpecResponse(AccountSpec spec, OrderSettings orderSettings) {
        BotTemplate template = createTemplate();
        template.addAccountHeader(spec.getAccountId(), spec.getAccountName());
        return template;
    }

    public BotResponse awayConnectionResponse(AwayConnectionListener connectionListener) {
        return textTemplate("The connection to the server was lost. Reconnecting...");
    }

    /** A table with a row per point of the history and a column per kind asked for. */
    public BotResponse quoteListResponse(Contract2 currentContract, HistoryResult result, List<BotQuoteType> columns,
            boolean withHeading) {
        List<String> headers = new ArrayList<>();
        headers.add("Date");
        columns.forEach(c -> headers.add(c.key()));
        PatternMatch table = new PatternMatch(headers.toArray(new String[0]));
        for (HistoryResult.Row row : result.getRows()) {
            List<String> cells = new ArrayList<>();
            cells.add(row.getLabel());
            columns.forEach(c -> cells.add(StringUtils.notNull(row.getValue(c))));
            table.addRow(cells.toArray(new String[0]));
        }
        BotTemplate template = createTemplate();
        if (withHeading) {
            template.addContractHeader(currentContract);
        }
        template.addTable(table, new TablePortfolioContext(currentContract.getSymbol()));
        return template;
    }

    public BotResponse intentResponse(Contract2 contract, IntentSpec spec) {
        BotTemplate template = createTemplate();
        template.addContractHeader(contract);
        template.addNews(spec.getItems());
        return template;
    }

    public BotResponse uiNoticeResponse(UiNotice notice) {
        return textTemplate(notice.getText());
    }

    public BotResponse orderResponse(Order order) {
        return orderDetailResponse(order, null);
    }

    /** The reply for output no other reply method covers. */
    public BotResponse defaultResponse() {
        return textTemplate("Sorry, this information can't be shown here.");
    }

    public BotResponse queryResponse(BotQuery query) {
        return textTemplate(query.getText());
    }

    public BotResponse noticeResponse(Notice notice) {
        return textTemplate(notice.getText());
    }

    public BotResponse actionResponse(HelpRequest request, Screen selected) {
        return helpResponse(request.getTypes());
    }
}
