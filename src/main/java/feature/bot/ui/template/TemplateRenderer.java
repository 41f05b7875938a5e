/*
 * Resets one shared BotContentWriter, hands it the template's tags as options, feeds it the
 * template's items and then asks it to build the JSON. For a BotTemplate, items go in by section
 * in a fixed order (header, body, summary, detail, footer), followed by warnings and follow-up
 * clues. Each item is dispatched on its DataType, and composite kinds unpack a list value by fixed
 * slot. For any other template, its actions block and its dialog's content decide which of the
 * writer's three builders is used. render only moves renderNow onto an executor, so both paths end
 * in the same synchronized method.
 */
package feature.bot.ui.template;

import feature.bot.statemachine.commands.CommandWarning;
import feature.bot.ui.BotContentItem;
import feature.bot.ui.BotContentTable$RowType;
import feature.bot.ui.BotContentTable$TableType;
import feature.bot.ui.BotContentTable$ValueType;
import feature.bot.ui.BotContentWriter;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.IBotTemplateHelper.DataType;
import feature.bot.ui.IBotTemplateHelper.Position;
import feature.bot.ui.OptionList;
import feature.bot.ui.PatternMatch;
import feature.bot.ui.TablePortfolioContext;
import feature.bot.ui.TableCell;
import feature.bot.ui.TableModel;
import feature.bot.ui.TableRow;
import feature.rss.NewsItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

import jclient.ClientContext;
import jclient.Order;

import jfix.FixCharUtil;

import org.json.JSONObject;

/**
 * Turns a bot template into the JSON of the bot page: the template's items are handed to the
 * writer by position and kind, then the writer builds the reply for the template's view. A
 * template other than a BotTemplate is rendered from its view's content.
 */
public class TemplateRenderer {

    /** How long the page may take for a web search a reply asks for. */
    private static final int SEARCH_TIMEOUT_MS = 10000;

    /**
     * Collects everything handed to it between reset and a build call; every render by this
     * instance goes through it.
     */
    private final BotContentWriter writer;

    public TemplateRenderer(BotContentWriter writer) {
        this.writer = writer;
    }

    /**
     * Renders the template on the client's executor, since contract headers wait for quotes. The
     * future fails when rendering does.
     */
    public CompletableFuture<JSONObject> render(AbstractBotTemplate template) {
        // Without a client context the common fork-join pool is used, so the rendering still runs
        // off the caller's thread.
        Executor executor = ClientContext.hasInstance() ? ClientContext.getInstance().getExecutor() : ForkJoinPool.commonPool();
        return CompletableFuture.supplyAsync(() -> renderNow(template), executor);
    }

    /** Renders the template on the calling thread; one template at a time, as the writer keeps state. */
    public synchronized JSONObject renderNow(AbstractBotTemplate template) {
        // The reset comes before the options and items are handed over, so that nothing from the
        // previously rendered template reaches this reply.
        writer.reset();
        writer.setOptions(optionsOf(template));
        // A template without a dialog gets an empty view, so every build call below receives a
        // non-null view.
        BotViewInput dialog = template.getDialog() != null ? template.getDialog() : new EmptyView();
        if (template instanceof BotTemplate) {
            BotTemplate botTemplate = (BotTemplate) template;
            // The writer receives the sections in this order, header first and footer last.
            write(Position.HEADER, botTemplate.getHeaderItems());
            write(Position.BODY, botTemplate.getBodyItems());
            write(Position.SUMMARY, botTemplate.getSummaryItems());
            write(Position.DETAIL, botTemplate.getDetailItems());
            write(Position.FOOTER, botTemplate.getFooterItems());
            // Warning items are passed on without checking their type or whether they are filled;
            // writeWarnings ignores values that are not warnings, so null or empty values add
            // nothing.
            for (ElementField item : botTemplate.getWarningItems()) {
                writeWarnings(item.getValue());
            }
            if (!botTemplate.getFollowUps().isEmpty()) {
                writer.addClues(botTemplate.getFollowUps());
            }
            return writer.buildContentJson(dialog);
        }
        // Only an actions block with at least one choice is handed over; a null block or one with
        // zero choices is skipped.
        OptionList actions = template.getActionsBlock();
        if (actions != null && actions.getChoices().length > 0) {
            writer.addActions(actions);
        }
        BotContentItem content = dialog.getContent();
        // With no content, the reply is built the way a BotTemplate's is; otherwise content with
        // contracts takes buildJson and content without them takes the captioned build.
        if (content == null) {
            return writer.buildContentJson(dialog);
        }
        return content.hasContracts() ? writer.buildJson(dialog) : writer.buildCaptionedJson(dialog);
    }

    /** The template's tags, with the line-break option when the template allows no line breaks. */
    private static Set<String> optionsOf(AbstractBotTemplate template) {
        // The tags are copied into a new set, so adding the line-break key leaves the template's
        // own tags unchanged.
        Set<String> options = new HashSet<>(template.getTags());
        if (!template.allowsLineBreak()) {
            options.add(AbstractBotTemplate.FORBID_LINE_BREAK_KEY);
        }
        return options;
    }

    private void write(Position position, List<ElementField> items) {
        for (ElementField item : items) {
            // Items without a type, such as ElementField.EMPTY, and items with empty values are
            // skipped; a TEXT item holding "" adds nothing.
            if (item.getType() != null && item.isFilled()) {
                write(position, item.getType(), item.getValue());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void write(Position position, DataType type, Object value) {
        // Composite kinds carry a List that is read by slot: TABLE is table then portfolio
        // context, TABLES is a list of tables then context, and IMAGE is two strings then two
        // integers. A value of another shape throws here, and render's future then fails.
        switch (type) {
            case ACTIONS:
                writer.addActions((OptionList) value);
                break;
            case WARNING:
                writeWarnings(value);
                break;
            case TABLE: {
                List<Object> parts = (List<Object>) value;
                writer.addTable(toTable((PatternMatch) parts.get(0)), (TablePortfolioContext) parts.get(1));
                break;
            }
            case TABLES: {
                List<Object> parts = (List<Object>) value;
                List<TableModel> tables = new ArrayList<>();
                for (PatternMatch table : (List<PatternMatch>) parts.get(0)) {
                    tables.add(toTable(table));
                }
                writer.setTables(tables, (TablePortfolioContext) parts.get(1));
                break;
            }
            case NEWS: {
                List<NewsItem> news = new ArrayList<>();
                // Null stories and stories not yet set are dropped; the writer still receives the
                // list even when it ends up empty.
                for (feature.rss.NewsObserver story : (List<feature.rss.NewsObserver>) value) {
                    if (story != null && story.isSet()) {
                        news.add(story.getItem());
                    }
                }
                writer.addNews(news);
                break;
            }
            case IMAGE: {
                List<Object> parts = (List<Object>) value;
                writer.addImage((String) parts.get(0), (String) parts.get(1), (Integer) parts.get(2), (Integer) parts.get(3));
                break;
            }
            case SEARCH: {
                // Slot 0 is shown as a text section and slot 2 is passed as the search, with a
                // 10-second timeout; slot 1 is not read.
                List<Object> parts = (List<Object>) value;
                writer.addSection(position, DataType.TEXT, parts.get(0));
                writer.addSearch((String) parts.get(2), null, null, SEARCH_TIMEOUT_MS);
                break;
            }
            case SEARCH_URL: {
                List<Object> parts = (List<Object>) value;
                // Only slot 2 is shown, as a text section, and no search is started.
                writer.addSection(position, DataType.TEXT, parts.get(2));
                break;
            }
            case CONTRACT_HEADER: {
                ContractHeader header = (ContractHeader) value;
                // Each header tag becomes an override on a fresh ContractTemplate, so the writer
                // shows that text in place of the fetched quote field with the same id.
                ContractTemplate contract = new ContractTemplate(header.getContract());
                if (header.getTags() != null) {
                    for (Map.Entry<Integer, String> tag : header.getTags().entrySet()) {
                        contract.setOverride(tag.getKey(), tag.getValue());
                    }
                }
                writer.addContractTemplate(contract);
                break;
            }
            case ACCU_DIST_HEADER: {
                List<Object> parts = (List<Object>) value;
                writer.addOrderHeader((Order) parts.get(0), (FixCharUtil) parts.get(1));
                break;
            }
            // Every other kind goes to the writer as a plain section at the item's position.
            default:
                writer.addSection(position, type, value);
                break;
        }
    }

    /** Hands the warnings among the cards of the value, a card or a list of them, to the writer. */
    private void writeWarnings(Object value) {
        // Entries of a list that are not warnings are skipped, and a value that is neither a
        // warning nor a list yields nothing. The writer is called only when at least one warning
        // was found.
        List<CommandWarning> warnings = new ArrayList<>();
        if (value instanceof CommandWarning) {
            warnings.add((CommandWarning) value);
        } else if (value instanceof List) {
            for (Object card : (List<?>) value) {
                if (card instanceof CommandWarning) {
                    warnings.add((CommandWarning) card);
                }
            }
        }
        if (!warnings.isEmpty()) {
            writer.addWarning(warnings);
        }
    }

    /** The table as rows: the headers as a header row when there are any, then the rows of texts. */
    static TableModel toTable(PatternMatch table) {
        // With headers ["Name","Qty"] and one row ["A","1"], the model holds a header row of two
        // text cells, then one regular row of two text cells. With no headers, the model holds the
        // regular rows only.
        TableModel model = new TableModel(BotContentTable$TableType.REGULAR_TABLE);
        if (!table.getHeaders().isEmpty()) {
            TableRow header = new TableRow(BotContentTable$RowType.HEADER_ROW);
            for (String title : table.getHeaders()) {
                header.addCell(new TableCell(BotContentTable$ValueType.TEXT, title));
            }
            model.addRow(header);
        }
        for (List<String> cells : table.getRows()) {
            TableRow row = new TableRow(BotContentTable$RowType.REGULAR_ROW);
            for (String text : cells) {
                row.addCell(new TableCell(BotContentTable$ValueType.TEXT, text));
            }
            model.addRow(row);
        }
        return model;
    }

    /** The view of a template shown in no conversation. */
    private static final class EmptyView extends BotViewInput {
    }
}
