/*
 * Collects the pieces of one bot reply in per-instance buffers and maps, and assembles them into a
 * JSONObject for the client. The add*, setTables and setOptions methods fill five text buffers, a
 * map of top-level sections and a map of auxiliary values. buildJson, buildCaptionedJson and
 * buildContentJson then copy that state into a new JSONObject. Nothing is cleared after a build,
 * so reset() must run between messages when an instance is reused. Several add methods write the
 * same section key, and the last call wins. buildJson also fetches live quote data for a single
 * contract through the client context.
 */
package feature.bot.ui;

import feature.bot.BotUtilities;
import feature.bot.BotViewActionId;
import feature.bot.statemachine.BotInputOption;
import feature.bot.statemachine.commands.BotCommandExecutionWarning;
import feature.bot.statemachine.commands.CommandWarning;
import feature.bot.ui.template.ContractTemplate;
import feature.bot.ui.template.TemplateTexts;
import feature.font.FontType;
import feature.multifetcher.ColumnValue;
import feature.multifetcher.FetchResult;
import feature.multifetcher.MultiFetcher;
import feature.rss.NewsItem;
import feature.rss.newswire.NewswireFormatter;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;

import jfix.ClientAccount;
import jfix.FixCharUtil;
import jfix.TextTemplates;

import jutils.StringJoiner2;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.jutils.ApplicationPaths;
import twslaunch.jutils.CollectionUtils2;

/**
 * Stateful writer: every add* call mutates fields that later build calls read, so one instance
 * should hold one message at a time.
 */
public class BotJsonRenderer implements BotContentWriter {

    /**
     * Formats quote time stamps as hours, minutes and seconds; DateTimeFormatter is immutable, so
     * one static instance can be shared.
     */
    private static final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("HH:mm:ss");

    private static final Logger logger = LogManager.getLogger();

    /**
     * Emitted as "header" by buildContentJson only; addSection(HEADER) appends here.
     */
    private final StringBuilder headerText = new StringBuilder();

    /**
     * Emitted as "footer" by buildContentJson only; addSection(FOOTER) appends here.
     */
    private final StringBuilder footerText = new StringBuilder();

    /**
     * Emitted as "text" by buildContentJson; fed by addSection(BODY) and addArticle.
     */
    private final StringBuilder bodyText = new StringBuilder();

    /**
     * Filled by addSection(SUMMARY) and emitted as "simplifiedText".
     */
    private final StringBuilder simplifiedText = new StringBuilder();

    /**
     * Filled by addSection(DETAIL) and emitted as "plainText".
     */
    private final StringBuilder plainText = new StringBuilder();

    /**
     * Top-level keys copied into every built object; a later put with the same key replaces the
     * earlier value (for example "header-contract", "table" or "title").
     */
    private final Map<String, Object> sections = new HashMap<>();

    /**
     * Nested under "aux" in the output, and only when non-empty.
     */
    private final Map<String, Object> auxValues = new HashMap<>();

    /**
     * Only "forbid_line_break" is read, by addSection; reset() restores the empty set.
     */
    private Set<String> options =  Collections.emptySet();

    @Override
    public FontType getFontType() {
        return FontType.IB_BOT;
    }

    /**
     * Every quote fetch and the search session settings go through this one shared client context.
     */
    protected static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /**
     * Stateless helper independent of any instance buffers; an empty cid leaves the key out, so
     * textMessage("", "hi") gives {"text":"hi"}.
     */
    public static JSONObject textMessage(String cid, String text) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("text", text);
        if (!StringJoiner2.isEmpty(cid)) {
            attrs.put("cid", cid);
        }
        return new JSONObject(attrs);
    }

    /**
     * Returns null when there is no content or no contracts. Exactly one contract builds a quote
     * header and footer notes; several contracts fall through to the captioned form.
     */
    @Override
    public JSONObject buildJson(BotViewInput input) {
        BotContentItem content = input.getContent();

        if (content == null ) {
            return null;
        }

        if (!content.hasContracts()) {
            return null;
        }

        List<Contract2> contracts = content.getContracts();

        if (contracts.size() == 1) {
            Contract2 contract = contracts.get(0);
            // Adding the template triggers a market data fetch and stores the result under
            // "header-contract".
            ContractTemplate template = new ContractTemplate(contract);
            addContractTemplate(template);
            addSection(IBotTemplateHelper.Position.FOOTER, IBotTemplateHelper.DataType.NOTES, TemplateTexts.getNotes());

            return buildAuxJson(input);
        }

        // The captioned form renders title and text fields only; the contract list itself is not
        // written.
        if (contracts.size() > 1) {
            return buildCaptionedJson(input);
        }

        return null;
    }

    /**
     * Blank title, primary and secondary texts are skipped, and each present one becomes a
     * {"text": ...} map. Content sections are merged afterwards, so a content section named
     * "title", "primary" or "secondary" replaces the one built here.
     */
    @Override
    public JSONObject buildCaptionedJson(BotViewInput input) {
        BotContentItem content = input.getContent();
        if (content == null) {
            return null;
        }
        if (!StringUtils.isBlank(content.getTitle())) {
            Map<String, Object> titleValue = new HashMap<String, Object>();
            titleValue.put("text", content.getTitle());
            sections.put("title", titleValue);
        }
        if (!StringUtils.isBlank(content.getPrimaryText())) {
            Map<String, Object> primaryValue = new HashMap<String, Object>();
            primaryValue.put("text", content.getPrimaryText());
            sections.put("primary", primaryValue);
        }
        if (!StringUtils.isBlank(content.getSecondaryText())) {
            Map<String, Object> secondaryValue = new HashMap<String, Object>();
            secondaryValue.put("text", content.getSecondaryText());
            sections.put("secondary", secondaryValue);
        }
        // Merged into instance state, so these values stay in every later build until reset().
        Map<String, Object> content_values = content.getAuxValues();
        if (content_values != null) {
            auxValues.putAll(content.getAuxValues());
        }

        Map<String, Object> sections_values = content.getSections();
        if (sections_values != null) {
            sections.putAll(content.getSections());
        }
        return buildAuxJson(input);
    }

    /**
     * Builds from a copy of sections so that adding "cid" does not change stored state. The text
     * buffers are not included in this form.
     */
    private JSONObject buildAuxJson(BotViewInput input) {
        Map<String, Object> out = new HashMap<>(sections);
        if (!StringJoiner2.isEmpty(input.getCid())) {
            out.put("cid", input.getCid());
        }
        if (!auxValues.isEmpty()) {
            out.put("aux", auxValues);
        }
        return new JSONObject(out);
    }

    /**
     * Full form: sections plus every non-empty text buffer, cid, icons and aux. Input flags are
     * written into auxValues itself, so they remain for later builds until reset(); aux is copied
     * before wrapping.
     */
    @Override
    public JSONObject buildContentJson(BotViewInput input) {
        Map<String, Object> out = new HashMap<>(sections);
        if (!StringJoiner2.isEmpty(input.getCid()))
            out.put("cid", input.getCid());
        if (footerText.length() > 0)
            out.put("footer", footerText.toString());
        if (headerText.length() > 0)
            out.put("header", headerText.toString());
        if ( bodyText.length() > 0) {
            // The video id is emitted only together with non-empty body text, and only when the
            // input is a video input with a non-empty id.
            if (input instanceof feature.bot.ui.content.VideoBotViewInput)
                if (((feature.bot.ui.content.VideoBotViewInput) input).getYoutubeId() != null)
                    if (!((feature.bot.ui.content.VideoBotViewInput) input).getYoutubeId().isEmpty())
                        out.put("yt_id", ((feature.bot.ui.content.VideoBotViewInput) input).getYoutubeId());
            out.put("text", bodyText.toString());
            
        }
        if (simplifiedText .length() > 0)
            out.put("simplifiedText", simplifiedText.toString());
        if (plainText.length() > 0)
            out.put("plainText", plainText.toString());
        // Map keys make repeated builds idempotent for these flags rather than duplicating them.
        if (input.showsThumbs()) {
            auxValues.put("thumbs", true);
        }
        if (input.isExpandable()) {
            auxValues.put("expandable", true);
        }
        if (input.getRelatedUrl() != null)
            auxValues.put("related_url", input.getRelatedUrl());
        if (!auxValues.isEmpty())
            out.put("aux", new JSONObject(new HashMap<>(auxValues)));
        if (input.getLeftIcon() != null) {
            out.put("left_icon", input.getLeftIcon());
        }
        if (input.getRightIcon() != null)
            out.put("right_icon", input.getRightIcon());
        return new JSONObject(out);
    }

    /**
     * Clears every buffer and map and drops the options, so the instance can render a new message.
     */
    @Override
    public void reset() {
        headerText.setLength(0);
        footerText.setLength(0);
        bodyText .setLength(0);
        simplifiedText.setLength(0);
        plainText.setLength(0);
        sections.clear();
        auxValues.clear();
        options =  Collections.emptySet();
    }

    /**
     * Stores one table under "table", replacing any earlier table or news list. A table whose rows
     * build to nothing adds nothing at all, not even type or caption.
     */
    @Override
    public void addTable(TableModel table, TablePortfolioContext pfObserver) {
        Map<String, Object> tableObj = new HashMap<>();
        if (table.getType().jsonType() != null)
            tableObj.put("type", table.getType().jsonType());
        if (!StringJoiner2.isEmpty(pfObserver.getCaption()))
            tableObj.put("caption", pfObserver.getCaption());

        tableObj.put("style", buildStyles(table));
        JSONArray data = buildRows(table);
        // a table without rows is not rendered at all
        if (data.length() <= 0)
            return;
        // With a header, [header, columnCount] becomes the first data element; a header
        // "Positions" over 3 columns with rows r1 and r2 gives data [["Positions",3], r1, r2].
        if (!StringJoiner2.isEmpty(table.getHeader())) {
            JSONArray records = new JSONArray();
            JSONArray header = buildHeaderRow(table);
            JSONArray th = new JSONArray();
            th.put(header);
            Map<String, Object> trMap = new HashMap<>();
            trMap.put("th", th);
            records.put(new JSONObject(trMap));
            data = mergeArrays(buildHeaderRow(table), data);
        }
        tableObj.put("data", data);
        sections.put("table", new JSONObject(tableObj));
    }

    /**
     * One style entry per column, in column order, so the index lines up with the cell positions.
     */
    private static JSONArray buildStyles(TableModel table) {
        JSONArray result = new JSONArray();
        for (TableColumn column : table.getColumns()) {
            result.put(column.getStyle().jsonStyleType());
        }
        return result;
    }

    /**
     * Two-element header entry: the header text, then the column count used as its span.
     */
    private static JSONArray buildHeaderRow(TableModel table) {
        JSONArray result = new JSONArray();
        result.put(StringUtils.notNull(table.getHeader()));
        result.put(table.getColumns().size());
        return result;
    }

    /**
     * Each row becomes an object keyed by its type's jsonTag. Separator rows become {"hr":
     * columnCount}. Header cells become [text, colspan] and are uppercased when the table asks for
     * it. Other cells go through buildNewsRow.
     */
    private static JSONArray buildRows(TableModel table) {
        JSONArray result = new JSONArray();
        boolean showHeader = table.isUppercaseHeader();
        for (TableRow row : table.getRows()) {
            if (row.getType() == BotContentTable$RowType.HR_ROW) {
                Map<String, Object> map = new HashMap<>();
                map.put("hr", table.getColumns().size());
                result.put(new JSONObject(map));
                continue;
            }
            JSONArray fixTradingRows = new JSONArray();
            for (TableCell cell : row.getCells()) {
                if (row.getType() == BotContentTable$RowType.HEADER_ROW) {
                    JSONArray titleRows = new JSONArray();
                    String text = StringUtils.notNull(cell.getText());
                    if (showHeader) {
                        // The non-breaking-space placeholder is kept as is, because uppercasing
                        // would change the entity text.
                        String EMPTY_WORD = "&nbsp;";
                        if(!EMPTY_WORD.equals(text)) {
                            text = text.toUpperCase();
                        }
                    }
                    titleRows.put(text);
                    titleRows.put(cell.getColspan());
                    fixTradingRows.put(titleRows);
                }
            else
                fixTradingRows.put(buildNewsRow(StringUtils.notNull(cell.getText()), cell.getColspan(), cell.getType().jsonType()));
            }
            Map<String, Object> tr = new HashMap<>();
            tr.put(row.getType().jsonTag(), fixTradingRows);
            String rowStyle = row.getType().jsonType();
            // A row type style is added only when non-empty, and an optional row attribute adds
            // one extra key/value pair.
            if (StringUtils.isNotEmpty(rowStyle))
                tr.put("type", rowStyle);
            ClearingHandler stamp = row.getAttribute();
            if (stamp != null) {
                tr.put(stamp.getKey(), stamp.getValue());
            }
            result.put(new JSONObject(tr));
        }
        return result;
    }

    /**
     * Returns a new array holding arr1's elements followed by arr2's; if either is null, the other
     * is returned unchanged.
     */
    private static JSONArray mergeArrays(JSONArray arr1, JSONArray arr2) {
        if (arr1 == null) {
            return arr2;
        }
        if (arr2 == null) {
            return arr1;
        }
        JSONArray newArr = new JSONArray();
        for (int i = 0; i < arr1.length(); i++) {
            newArr.put(arr1.j(i));
        }
        for (int i = 0; i < arr2.length(); i++) {
            newArr.put(arr2.j(i));
        }
        return newArr;
    }

    /**
     * Uses the "tables" key, separate from the single "table" written by addTable and addNews.
     */
    @Override
    public void setTables(List<TableModel> tables, TablePortfolioContext pfObserver) {
        this.sections.put("tables", buildTables(tables, pfObserver));
    }

    /**
     * Unlike addTable, a table with no rows is still appended (type, caption and style, without
     * "data"), so output positions match the input list. Every table gets the same caption from
     * pfObserver.
     */
    public static JSONArray buildTables(List<TableModel> tables, TablePortfolioContext pfObserver) {
        JSONArray tablesObj = new JSONArray();
        for (int i = 0; i < tables.size(); i++) {
            TableModel table = tables.get(i);
            Map<String, Object> tableObj = new HashMap<>();
            if (table.getType().jsonType() != null) {
                tableObj.put("type", table.getType().jsonType());
            }
            if (!StringJoiner2.isEmpty(pfObserver.getCaption())) {
                tableObj.put("caption", pfObserver.getCaption());
            }
            tableObj.put("style", buildStyles(table));
            JSONArray data = buildRows(table);
            if (data.length() > 0) {
                if (!StringJoiner2.isEmpty(table.getHeader())) {
                    JSONArray records = new JSONArray();
                    JSONArray header = buildHeaderRow(table);
                    JSONArray th = new JSONArray();
                    th.put(header);
                    Map<String, Object> trMap = new HashMap<>();
                    trMap.put("th", th);
                    records.put(new JSONObject(trMap));
                    data = mergeArrays(buildHeaderRow(table), data);
                }

                tableObj.put("data", data);
            }
            tablesObj.put(tableObj);
        }
        return tablesObj;
    }

    /**
     * DEBUG data is dropped unless debug output is enabled. BODY, HEADER and FOOTER honour
     * "forbid_line_break". SUMMARY and DETAIL never add a newline, and other positions are
     * ignored.
     */
    @Override
    public void addSection(IBotTemplateHelper.Position position, IBotTemplateHelper.DataType datatype, Object data) {
        if (IBotTemplateHelper.DataType.DEBUG.equals(datatype) && !StringUtils.isDebugEnabled()) {
            return;
        }
        switch (position) {
        case BODY:
            appendLine(bodyText, datatype.toMarkdown(data), !options.contains("forbid_line_break"));
            return;
        case SUMMARY:
            appendLine(simplifiedText, datatype.toMarkdown(data), false);
            return;
        case DETAIL:
            appendLine(plainText, datatype.toMarkdown(data), false);
            return;
        case HEADER:
            appendLine(headerText, datatype.toMarkdown(data), !options.contains("forbid_line_break"));
            return;
        case FOOTER:
            appendLine(footerText, datatype.toMarkdown(data), !options.contains("forbid_line_break"));
            return;
        default:
            return;
        }
    }

    /**
     * Adds a newline only when asked, when text is non-empty and when it does not already end in
     * one: "a" becomes "a\n", "a\n" stays "a\n", and "" adds nothing.
     */
    private static void appendLine(StringBuilder sb, String text, boolean addNewLine) {
        sb.append(text);
        if (addNewLine && text .length() > 0 && text.charAt(text.length() - 1) != '\n') {
            sb.append('\n');
        }
    }

    /**
     * Writes into the given map (the header-contract map), not the instance sections. A stamp 30
     * minutes old gives an interval of 1,800,000 ms, which exceeds the limit, so the line reads
     * "As of: " plus the not-available label.
     */
    private static void addQuoteStamp(Map<String , Object> sections, Collection<ColumnValue> data) {
        long stamp = ColumnValue.getTimestamp(data);
        long interval = System.currentTimeMillis() - stamp;
        // quotes older than 20 minutes are shown without a time stamp
        if (interval > 1200000L) {
            stamp = 0L;
        }
        // The time is shown in the application's configured time zone.
        String as_of = (stamp == 0L ?
                Tags.NOT_AVAILABLE.getLabel() :
                timeFormat.format(Instant.ofEpochMilli(stamp)
                        .atZone(ApplicationPaths.getInstance().getTimeZone().toZoneId()))
        );
        sections.put("quote-stamp", String.format("As of: %s", as_of));
        boolean isDelayed = ColumnValue.isDelayed(data);
        boolean isClosed = ColumnValue.isMarketClosed(data);
        boolean isMissingData = ColumnValue.isSubscriptionMissing(data);
        boolean isRealtime = ColumnValue.isConsolidated(data);
        // Priority: consolidated, then a live stamp, then missing subscription, then delayed, then
        // closed. A stale stamp was zeroed above and so falls through to the later cases; if none
        // match, no "quote-type" key is written.
        if (isRealtime) {
            sections.put("quote-type", "Consolidated");
        } else if (stamp > 0) {
            sections.put("quote-type", "Snapshot");
        } else if (isMissingData) {
            sections.put("quote-type", "Market data subscription is missing");
        } else if (isDelayed) {
            sections.put("quote-type", StringJoiner2.localize("[Delayed Quote") + "]" + StringJoiner2.localize(TextTemplates.DELAYED_NOTE.getText()));
        } else if (isClosed) {
            sections.put("quote-type", "Market is closed. Last known quote is shown");
        }
    }

    /**
     * Fetches fields 63, 7, 8 and 16 for the contract, plus a converter on field 7. The template's
     * overrides take precedence for 7, 8 and 16. Everything is stored as one "header-contract"
     * object, replacing any earlier one.
     */
    @Override
    public void addContractTemplate(ContractTemplate jsonEntry) {
        Contract2 contract = jsonEntry.getContract();
        MultiFetcher mf = new MultiFetcher(getClient());
        mf.setConverter(7, BotUtilities::normalizeColumnValue);

        List<Integer> extraFields = Arrays.asList(63, 7, 8, 16);
        // A snapshot is requested only when the contract is snapshot-capable and the client's
        // snapshot settings allow it. Every other case uses a plain fetch with the same fields.
        FetchResult fields = Contract2.hasSnapshot(contract)
                ? getClient().getSnapshotSettings().isSnapshotAllowed(contract)
                ? mf.fetchSnapshot(Arrays.asList(contract), extraFields)
                : mf.fetch(Arrays.asList(contract), extraFields)
                : mf.fetch(Arrays.asList(contract), extraFields);

        Map<Integer, ColumnValue> data = fields.getValues(contract);
        // Local map that shadows the field and collects the header-contract contents.
        Map<String, Object> sections = new HashMap<>();

        addQuoteStamp(sections, data.values());
        String ticker = TemplateTexts.getTicker(contract);
        sections.put("ticker", ticker == null ? "" : ticker);

        String coname = data.get(63).getText();
        sections.put("coname", coname == null ? "" : String.valueOf(coname));


        // An override wins; otherwise the fetched value is used, with the not-available label when
        // it is empty.
        String last = jsonEntry.getOverrides().get(7);
        sections.put("last", last == null ? getCoName(data.get(7)) : last);
        String change = jsonEntry.getOverrides().get(8);
        change = change == null ? data.get(8).getText() : change;
        // The change object is written only for a non-empty change, and the percentage only inside
        // it.
        if (!StringJoiner2.isEmpty(change)) {
            Map<String, Object> changeObj = new HashMap<>();
            changeObj.put("dif", change);
            String prcntChng = jsonEntry.getOverrides().get(16);
            prcntChng = prcntChng == null ? data.get(16).getText() : prcntChng;
            if (!StringJoiner2.isEmpty(prcntChng)) {
                changeObj.put("pct", prcntChng);
            }
            sections.put("change", new JSONObject(changeObj));
        }
        // Valid crypto contracts also carry a fixed external position holder value.
        if (!Contract2.isInvalid(contract) && contract.isCrypto())
            sections.put("externalPositionHolder", "PAXOS");
        this.sections.put("header-contract", new JSONObject(sections));
    }

    /**
     * Falls back to the not-available label when the column text is empty.
     */
    private static String getCoName(ColumnValue coName) {
        return StringJoiner2.isEmpty(coName.getText())
                ? Tags.NOT_AVAILABLE.getLabel()
                : coName.getText();
    }

    /**
     * Empty input adds nothing. Otherwise the list's main type becomes "msg" and a combined detail
     * becomes "detail" under aux "warning", replacing any earlier warning.
     */
    @Override
    public void addWarning(List<CommandWarning> warnings) {
        if (CollectionUtils2.isEmpty(warnings)) {
            return;
        }

        BotCommandExecutionWarning.Type warningType = CommandWarning.getMainType(warnings);
        Map<String, Object> warningObj = new HashMap<>();
        warningObj.put("msg", warningType.text());
        warningObj.put("detail", describeWarnings(warnings));
        auxValues.put("warning", new JSONObject(warningObj));
    }

    /**
     * A single warning yields its detail alone. Two warnings yield
     * "#typeA\ndetailA\n\n#typeB\ndetailB\n\n".
     */
    private static String describeWarnings(List<CommandWarning> warnings) {
        if (warnings.size() == 1) {
            return warnings.get(0).getDetail();
        }
        StringBuilder sb = new StringBuilder();
        for (CommandWarning warning : warnings) {
            sb.append("#" + warning.getType().text() + "\n");
            sb.append(warning.getDetail() + "\n\n");
        }
        return sb.toString();
    }

    /**
     * Each item becomes {"td": [[headline],[body]]} with the body sanitized. The list is stored
     * under "table" with type "list", which replaces an addTable result; an empty list adds
     * nothing.
     */
    @Override
    public void addNews(List<NewsItem> news) {
        JSONArray outer = new JSONArray();
        Map<String, Object> wrapper = new HashMap<>();
        for (NewsItem item : news) {
            JSONArray inner = new JSONArray();
            inner.put(buildNewsRow(NewswireFormatter.formatHeadline(item, false), 1, null));
            inner.put(buildNewsRow(feature.fyi.lib.StringUtils.sanitize(NewswireFormatter.formatBody(item, new StringBuilder(), true, null)), 1, null));
            Map<String, Object> trMap = new HashMap<>();
            trMap.put("td", inner);
            outer.put(new JSONObject(trMap));
        }

        if (outer.length() <= 0) {
            return;
        }
        JSONArray result = new JSONArray();

        // Two style entries, one per cell in each news row.
        result.put("");
        result.put("news");
        wrapper.put("style", result);
        wrapper.put("type", "list");
        wrapper.put("data", outer);
        sections.put("table", new JSONObject(wrapper));
    }

    /**
     * Colspan is written when greater than 1 or when a style follows, so the style always sits at
     * index 2: ("x",1,null) gives ["x"], ("x",2,null) gives ["x",2], and ("x",1,"num") gives
     * ["x",1,"num"].
     */
    private static JSONArray buildNewsRow(Object span, int colspan, String style) {
        JSONArray row = new JSONArray();
        row.put(span);
        if (style != null || colspan > 1) {
            row.put(colspan);

        }
        if (style != null) {
            row.put(style);
        }
        return row;
    }

    /**
     * Each option becomes one action object under "action", replacing earlier actions; null input
     * adds nothing. Extra attributes are merged after label, class and icon but before id,
     * command, message, type and subButton, so only those later keys override same-named extras.
     */
    @Override
    public void addActions(OptionList optionList) {
        if (optionList == null) {
            return;
        }
        if (!StringJoiner2.isEmpty(optionList.getHint())) {
            auxValues.put("actionHint", optionList.getHint());
        }
        JSONArray array = new JSONArray();
        for (BotInputOption option : optionList.getOptions()) {
            Map<String, Object> actionsObj = new HashMap<>();
            actionsObj.put("label", option.getLabel());
            if (option.getActionClass() != null) {
                actionsObj.put("class", option.getActionClass().id());
            }
            if (option.getIcon() != null) {
                // An icon is emitted only with the bot action image; any other image is logged and
                // the icon left out.
                if (option.getImage() == Icons.BOT_ACTION_ICON) {
                    actionsObj.put("icon", option.getIcon().id());
                } else {
                    logger.warn("Unexpected image for IBot input action with iconName=" + option.getIcon().id());
                }
            }
            if (option.getExtraAttributes() != null) {
                actionsObj.putAll(option.getExtraAttributes());
            }
            BotViewActionId idx = option.getViewActionId();
            BotJSONTemplateAction action = idx == null ? null : BotJSONTemplateAction.getAction(idx);
            // The id defaults to the option's own id, and is replaced by the template or option
            // link in the branch below.
            String actionLink = option.getId();
            // a template action with a link takes precedence over the option's own command
            if (action != null && (StringUtils.isNotEmpty(action.actionLink()) || StringUtils.isNotEmpty(option.getLink()))) {
                actionLink = StringUtils.isNotEmpty(action.actionLink()) ? action.actionLink() : option.getLink();
                actionsObj.put("command", action.command());
                actionsObj.put("message", StringUtils.notNull(action.actionMessage()));
            } else if (!StringJoiner2.isEmpty(option.getCommand())) {
                actionsObj.put("command", option.getCommand());
                if (!StringJoiner2.isEmpty(option.getMessage())) {
                    actionsObj.put("message", option.getMessage());
                }
            }
            // Written for every option, even when neither command branch matched.
            actionsObj.put("id", actionLink);
            if (option.isHighlighted()) {
                actionsObj.put("type", "hi");
            }
            if (StringUtils.isNotEmpty(option.getSubButton())) {
                actionsObj.put("subButton", option.getSubButton());
            }
            array.put(new JSONObject(actionsObj));
        }
        sections.put("action", array);
    }

    /**
     * One image per message; a second call replaces the first.
     */
    @Override
    public void addImage(String base64URL, String type, int width_px, int height_px) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", base64URL);
        map.put("content-type", type);
        map.put("width", width_px);
        map.put("height", height_px);
        sections.put("image", new JSONObject(map));
    }

    /**
     * The headline, tags stripped, replaces any "title" section. A single "Read more" link points
     * at url. The article, tags and newlines stripped, is appended to the body buffer, so it
     * appears only in buildContentJson output.
     */
    @Override
    public void addArticle(String url, String headline, String article) {
        Map<String, Object> map = new HashMap<>();
        map.put("text", StringJoiner2.stripTags(StringUtils.notNull(headline)));
        Map<String, Object> lnk = new HashMap<>();
        lnk.put("href", url);
        lnk.put("title", "Read more");
        sections.put("links", new JSONArray(Arrays.asList(new JSONObject(lnk))));
        bodyText.append(StringJoiner2.stripTags(StringUtils.notNull(article))
                .replaceAll("\n", ""));
        sections.put("title", map);
        sections.put("fullContender", true);
    }

    /**
     * Passes the fetch parameters through, and adds "moreTitle" when the logged-in session's
     * account config enables more results.
     */
    @Override
    public void addSearch(String url, String user_agent, String referer, int timeout_ms) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("user_agent", user_agent);
        map.put("referer", referer);
        map.put("timeout", timeout_ms);
        // Requires a logged-on FIX session on the shared client.
        ClientAccount account = getClient().getFixSession().getLogon().getSessionConfig();
        if (account.isMoreResultsEnabled()) {
            map.put("moreTitle", "More Results on Tradehub.example");
        }
        sections.put("search", new JSONObject(map));
    }

    /**
     * Writes a minimal header with ticker and last price only, replacing any fuller
     * header-contract.
     */
    @Override
    public void addTicker(String contract, String lastPrice) {
        Map<String, Object> map = new HashMap<>();
        map.put("ticker", contract);
        map.put("last", lastPrice);
        this.sections.put("header-contract", new JSONObject(map));
    }

    /**
     * The "coname" slot carries the order-type label instead of a company name, reusing the quote
     * header layout.
     */
    @Override
    public void addOrderHeader(Order order, FixCharUtil partsType) {
        Map<String, Object> map = new HashMap<>();
        String ticker = TemplateTexts.getTicker(order.getContract());
        map.put("ticker", ticker == null ? "" : ticker);
        map.put("coname", getOrderTypeLabel(partsType));
        sections.put("header-contract", new JSONObject(map));
    }

    /**
     * Distribute is checked first, then accumulate; any other value gets the combined label.
     */
    public static String getOrderTypeLabel(FixCharUtil partsType) {
        return FixCharUtil.isDistribute(partsType.getValue())
                ? "Distribute order"
                : FixCharUtil.isAccumulate(partsType.getValue())
                ? "Accumulate order"
                : "Accumulate/Distribute order";
    }

    /**
     * An empty list adds nothing. A JSONException while building is logged and no "clue" section
     * is stored, so partly built clues are discarded.
     */
    @Override
    public void addClues(List<FollowUpSuggestion> data) {
        if (data.isEmpty()) {
            return;
        }

        try {
            JSONArray clues = new JSONArray();
            for (FollowUpSuggestion item : data) {
                JSONObject clue = new JSONObject();
                clue.c("text", item.getText());
                // Category, and each action's command, are written only when non-null.
                if (item.getCategory() != null)
                    clue.c("category", item.getCategory());

                JSONArray actions = new JSONArray();
                for (SuggestionButton action : item.getActions()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", action.getId());
                    map.put("label", action.getLabel());
                    if (action.getCommand() != null)
                        map.put("command", action.getCommand());
                    actions.put(new JSONObject(map));
                }
                clue.c("action", actions);
                clues.put(clue);
            }
            sections.put("clue", clues);
        } catch (JSONException exception) {
            logger.error("Failed to render clues", exception);
        }
    }

    /**
     * Affects only later addSection calls; text already appended keeps its line breaks.
     */
    @Override
    public void setOptions(Set<String> options) {
        this.options = options;
    }
}
