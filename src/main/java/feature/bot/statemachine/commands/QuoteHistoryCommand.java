/*
 * Answers a user's quote request in the bot conversation by choosing among four outcomes: adding
 * chart-capable types to another command's journal panel, a history request, a news request, or a
 * live quote view. handleRequest makes that choice from the quote types the service resolves from
 * the conversation state and from the last date of any requested date range. History and news are
 * fetched asynchronously, and their callbacks build and show the view for the contract that was
 * current when the request was sent. Live quote values come back through onQuotesReceived, which
 * marks the values that need a tooltip description and then shows the columns, dropping dividend
 * columns that came back empty. newsEnabled is set each time a news result arrives and is read
 * back by hasNewsContent.
 */
package feature.bot.statemachine.commands;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import feature.bot.BotException;
import feature.bot.BotMessage;
import feature.bot.BotUtilities;
import feature.bot.nlp.CalendarRange;
import feature.bot.nlp.NlpException;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotConversationState;
import feature.bot.statemachine.ChartActions;
import feature.bot.statemachine.ExecutionRequest;
import feature.bot.statemachine.HistoryResult;
import feature.bot.statemachine.IntentSpec;
import feature.bot.statemachine.QuoteValue;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.Screen;

import jclient.Contract2;

import jutils.StringUtils;
import jutils.CalendarDate;

import twslaunch.jutils.CollectionUtils2;

public class QuoteHistoryCommand extends BaseCommand implements feature.bot.Command {
    @Override
    public QuoteService getService() {
        return (QuoteService) super.getService();
    }

    /**
     * Set by showNews to whether the last news result held any items; it stays false until news
     * arrives.
     */
    private boolean newsEnabled;

    public QuoteHistoryCommand() {
        this(new QuoteService());
    }

    QuoteHistoryCommand(QuoteService quoteService) {
        super(quoteService);

        newsEnabled = false;
    }

    /** A command on research data of its own, the state, instead of quotes. */
    QuoteHistoryCommand(PercentLookup state) {
        super(state);
    }

    /** What the command says after its answer when the user may go on. */
    protected static final String[] defaultReplies = {"Ok, let's work on something else.", "Ok, let's move on"};

    /**
     * True when another command created this one to supply part of its answer; isFollowUp returns
     * the same flag.
     */
    private boolean subCommand;

    /** Makes the command answer the intent. */
    protected void setIntent(feature.bot.nlp.BotIntent intent) {
        registerIntent(intent);
    }

    @Override
    protected void handleInput(BotActivity activity) {
        execute(activity);
    }

    /** Does what the user asked for in the activity; a quote command handles the request. */
    protected void execute(BotActivity activity) {
        handleRequest(activity);
    }

    /** The screen the command's answer is shown under. */
    public Screen createPreview(BotMessageContext context, List<Contract2> contracts) {
        return createScreen(context, contracts);
    }

    /** Whether the command asks for research alone, and no quotes. */
    public boolean isResearchOnly() {
        // True only when the service's type list is exactly the single RESEARCH type; a list that
        // also holds other types, or is empty, gives false.
        return getService().getQuoteTypes().equals(java.util.Collections.singletonList(BotQuoteType.RESEARCH));
    }

    /** The actions a meta command (e.g. a breakdown) makes of this command; none by default. */
    protected ExtraButton processMetaCommand(MetaCommand metaCommand, BotActivity activity, MarketplaceImporter request) throws BotException {
        return new ExtraButton(request);
    }

    /** What the command says after its answer; null for nothing. */
    protected String[] getReplies() {
        return defaultReplies;
    }

    /** Marks the command as made by another command for part of its answer. */
    public void setSubCommand(boolean subCommand) {
        this.subCommand = subCommand;
    }

    public boolean isSubCommand() {
        return subCommand;
    }

    /** Whether the command follows up another one's answer: a sub-command does. */
    protected boolean isFollowUp() {
        return subCommand;
    }

    @Override
    protected void handleRequest(BotActivity activity) {
        // The types are resolved from the state once and reused for every branch below;
        // requestQuotes resolves them again later.
        List<BotQuoteType> intentQuoteTypes = getService().resolveQuoteTypes(activity.getState());

        boolean requestedNewsTypes = intentQuoteTypes.contains(BotQuoteType.NEWS);

        BaseCommand activeCommand = activity.getState().getActiveCommand();
        // An empty type list ends the request with an error, so every branch below works on at
        // least one type.
        if (intentQuoteTypes.isEmpty()) {
            activity.show(BotMessage.error("Action is not allowed.", this));
            return;
        }

        // Chart-capable types go to the active journal panel instead of a quote view.
        if (activeCommand != this && activeCommand instanceof JournalPanelListener
                && ChartActions.isChartAction(getService().getRequestedAction())) {
            JournalPanel journalPanel = ((JournalPanelListener) activeCommand).getJournalPanel();

            // Only types that can be applied to a chart are added to the panel; if none can, the
            // request goes on to the history, news or quote path.
            boolean showOnChart = false;
            for (BotQuoteType type : intentQuoteTypes) {
                if (type.canBeAppliedToChart()) {
                    type.update(journalPanel, BotChangeCommandParameters.ChangeType.ADD);
                    showOnChart = true;
                }
            }

            if (showOnChart) {
                activity.activate(activeCommand);
                return;
            }
        }

        // A date range that cannot be turned into a last date adds an error message, but the
        // request still goes on with no date, so it falls through to news or quotes.
        CalendarRange dateRange = getService().getDateRange();
        CalendarDate lastDate = null;
        try {
            if (dateRange != null) {
                lastDate = dateRange.getLastDate();
            }
        } catch (NlpException e) {
            activity.addMessage(activity.getResponder().wrap(BotMessage.error(e.getDisplayMessage(), this)));
        }

        if (lastDate != null) {
            // A future date only adds a note and skips history; the request then goes on to news
            // or quotes instead.
            if (lastDate.after(new CalendarDate())) {
                activity.addMessage(activity.getResponder()
                        .wrap(BotMessage.info("I am not displaying history since the specified date was in the future")));
            } else {
                // The working list is a copy, so the removals below leave the resolved list
                // untouched.
                List<BotQuoteType> quoteTypes = new ArrayList(intentQuoteTypes);

                // A lone QUOTE request falls back to the default history columns.
                if (quoteTypes.isEmpty() || (quoteTypes.size() == 1 && quoteTypes.contains(BotQuoteType.QUOTE))) {
                    // The default columns depend on whether the date carries a time: with a time
                    // the time-history defaults are used, otherwise the date-history defaults.
                    quoteTypes = lastDate.hasTime() ? BotQuoteType.TIME_HISTORY_DEFAULT_TYPES : BotQuoteType.DATE_HISTORY_DEFAULT_TYPES;
                }
                if (quoteTypes.contains(BotQuoteType.NBBO)) {
                    quoteTypes.remove(BotQuoteType.NBBO);

                    // NBBO is replaced by those of its child types that the chosen view supports,
                    // so it never reaches the filter below as a single entry.
                    List<BotQuoteType> nbboChildren = new ArrayList(BotQuoteType.NBBO.childList());
                    if (lastDate.hasTime()) {
                        nbboChildren.retainAll(BotQuoteType.TIME_HISTORY_TYPES);
                    } else {
                        nbboChildren.retainAll(BotQuoteType.DATE_HISTORY_TYPES);
                    }

                    quoteTypes.addAll(nbboChildren);
                }

                // Types the chosen history view cannot show are dropped and collected here.
                List<BotQuoteType> removedTypes = null;
                // Each type outside the view's supported set is moved to removedTypes. For
                // example, with requested types [A, B] where only A is supported, B is removed,
                // the note ends with "[B] removed ", and history is requested for [A].
                if (lastDate.hasTime()) {
                    if (!BotQuoteType.TIME_HISTORY_TYPES.containsAll(quoteTypes)) {
                        removedTypes = new ArrayList();
                        for (Iterator<feature.bot.statemachine.commands.BotQuoteType> it = quoteTypes.iterator(); it.hasNext(); ) {
                            feature.bot.statemachine.commands.BotQuoteType type = it.next();
                            if (!BotQuoteType.TIME_HISTORY_TYPES.contains(type)) {
                                removedTypes.add(type);
                                it.remove();
                            }
                        }
                    }
                } else {
                    if (!BotQuoteType.DATE_HISTORY_TYPES.containsAll(quoteTypes)) {
                        removedTypes = new ArrayList();
                        for (Iterator<feature.bot.statemachine.commands.BotQuoteType> it = quoteTypes.iterator(); it.hasNext(); ) {
                            feature.bot.statemachine.commands.BotQuoteType type = it.next();
                            if (!BotQuoteType.DATE_HISTORY_TYPES.contains(type)) {
                                removedTypes.add(type);
                                it.remove();
                            }
                        }
                    }
                }

                // removedTypes is non-null only when filtering dropped something; if nothing is
                // left the user is told history is skipped, otherwise the note lists what was
                // dropped.
                if (removedTypes != null) {
                    if (quoteTypes.isEmpty()) {
                        activity.addMessage(activity.getResponder()
                                .wrap(BotMessage.info("I am not displaying history since there were quote types, which do not support it")));
                    } else if (!removedTypes.isEmpty()) {
                        String s3 = lastDate.hasTime()
                                ? "There were quote types, which are not supported in time historic view. I had removed them."
                                : "There were quote types, which are not supported in date historic view. I had removed them.";
                        activity.addMessage(activity.getResponder()
                                .wrap(BotMessage.infoWithDetails(s3, removedTypes.toString() + " removed ")));
                    }
                }

                // History is requested only when at least one supported type is left; otherwise
                // the request falls through to news or live quotes.
                if (!quoteTypes.isEmpty()) {
                    requestHistory(activity, lastDate, quoteTypes);
                    return;
                }
            }
        }

        // NEWS is checked against the originally resolved types, because the history filtering
        // above only changes the copy.
        if (requestedNewsTypes) {
            requestNews(activity);
            return;
        }

        requestQuotes(activity);
    }

    @Override
    public Screen createScreen(BotMessageContext botMessageContext, List<Contract2> contractList) {
        String symbol = getService().getSymbol();

        boolean requestedNewsTypes = getService().getQuoteTypes().contains(BotQuoteType.NEWS);

        // With no contracts, Contract2.priceKey is used, so the formatter and the screen always
        // get a contract.
        Contract2 localContract = contractList.isEmpty() ? Contract2.priceKey : contractList.get(0);

        String display = botMessageContext.getFormatter().format(localContract);
        // A news screen gets an empty command id, while a quote screen uses the symbol for both
        // the command id and the imid.
        String commandId = requestedNewsTypes ? StringUtils.EMPTY : symbol;
        String imid = symbol;
        return feature.bot.ui.Screen.create(requestedNewsTypes ? "News" : "Contract Quotes", display, commandId, imid, localContract);
    }

    @Override
    public void execute(BotActivity activity, ExecutionRequest request) throws BotException {
        super.execute(activity, request);
    }

    private void requestHistory(BotActivity activity, CalendarDate date, List<BotQuoteType> quoteTypes) {
        feature.bot.statemachine.BotConversationState state = activity.getState();
        Contract2 localContract = state.getContract();

        // The contract is read from the state now and captured by the callback, so the result is
        // shown for this contract even if the state changes before the reply arrives.
        new feature.bot.statemachine.HistoryRequest(localContract, 4000, date, date.hasTime(), quoteTypes).send(
                result -> showHistory(activity, localContract, quoteTypes, date, result));
    }

    @Override
    public boolean hasNewsContent() {
        List<BotQuoteType> types = getService().getQuoteTypes();

        boolean requestedNewsTypes = types.contains(BotQuoteType.NEWS);
        // News content counts only when NEWS was requested and the last news result held items.
        if (!requestedNewsTypes)
            return false;

        return newsEnabled;
    }

    private void requestNews(BotActivity activity) {
        feature.bot.statemachine.BotConversationState state = activity.getState();
        Contract2 localContract = state.getContract();

        // The callback passes the captured contract to onNewsResult, which sets newsEnabled from
        // the result before showing it.
        new feature.bot.statemachine.NewsRequest(localContract, 2000)
                .send(result -> onNewsResult(activity, localContract, result));
    }

    private void requestQuotes(BotActivity activity) {
        BotConversationState state = activity.getState();
        List<BotQuoteType> quoteTypes = getService().resolveQuoteTypes(state);

        BotUtilities.showQuotes(activity, quoteTypes, this);
    }

    @Override
    public void onQuotesReceived(List<BotQuoteType> quoteTypes, BotActivity activity, List<BotQuoteType> columnTypes, Map<Integer, QuoteValue> valueMap) {
        int col;
        // For each type that requires a tooltip description, both its main column value and its
        // extra column value are flagged when the map holds them.
        for (BotQuoteType type : quoteTypes) {
            boolean requireDescription = BotQuoteType.TOOLTIP_DESCRIPTION_REQUIRED_TYPES.contains(type);

            QuoteValue value = valueMap.get(type.colId());
            if (value != null) {
                if (requireDescription) {
                    value.setDescriptionRequired(true);
                }
            }

            // An extra column id of -1 means the type has no extra column, so the lookup for it is
            // skipped.
            col = type.extraColId();
            if (col == -1) {
                continue;
            }

            value = valueMap.get(type.extraColId());
            if (value != null && requireDescription) {
                value.setDescriptionRequired(true);
            }
        }

        // The columns passed in decide what is shown; quoteTypes only controls which values are
        // flagged.
        feature.bot.statemachine.BotConversationState state = activity.getState();
        Contract2 localContract = state.getContract();

        ColumnSelection columns = new ColumnSelection(columnTypes, valueMap);
        showColumns(activity, localContract, columns);
    }

    /**
     * The view input is built first, the empty dividend columns are then removed from the same
     * ColumnSelection, and only after that is the view shown.
     */
    protected void showColumns(BotActivity activity, Contract2 localContract, ColumnSelection columns) {
        feature.bot.ui.BotViewInput context = activity.getResponder().build(localContract, columns);
        removeEmptyDividends(localContract, columns);
        activity.show(context);
    }

    private void removeEmptyDividends(Contract2 localContract, ColumnSelection columns) {
        List<BotQuoteType> dividendTypes = new ArrayList<>();
        // An AtomicBoolean is used because the lambda cannot assign a local variable; it records
        // whether any dividend type has a value.
        AtomicBoolean atomicBoolean = new AtomicBoolean();
        getService().getQuoteTypes().forEach(type -> QuoteHistoryCommand.collectDividendType(dividendTypes, columns, atomicBoolean, type));

        if (dividendTypes.isEmpty()) {
            return;
        }

        // If even one dividend column has a value, all dividend columns are kept.
        boolean hasDividendValues = atomicBoolean.get();
        if (hasDividendValues) {
            return;
        }

        // Every requested dividend type is dropped together, and a note is added only for security
        // types that support dividends, so a type without dividends gets no note.
        columns.getQuoteTypes().removeAll(dividendTypes);
        if (localContract.getSecurityType().supportsDividends()) {
            String s = "There are no dividends information";
            columns.getNotes().add(s);
        }
    }

    private void showNews(BotActivity activity, Contract2 localContract, IntentSpec result) {
        // An empty or absent item list sets newsEnabled to false, so hasNewsContent reflects the
        // most recent news result only.
        newsEnabled = !CollectionUtils2.isEmpty(result.getItems());
        BotViewInput ctx = activity.getResponder().build(localContract, result);
        activity.show(ctx);
    }

    /**
     * Adds each dividend type to the list and sets the flag when the columns hold a value for its
     * main column id; types that are not dividend types are ignored.
     */
    private static void collectDividendType(List<BotQuoteType> dividendTypes, ColumnSelection columns, AtomicBoolean ab, BotQuoteType type) {
        boolean isDividendType = BotQuoteType.DIVIDEND_TYPES.contains(type);
        if (!isDividendType)
            return;

        dividendTypes.add(type);

        boolean hasValue = columns.hasValue(type.colId());
        if (hasValue) {
            ab.set(true);
        }
    }

    private void onNewsResult(BotActivity activity, Contract2 localContract, IntentSpec result) {
        showNews(activity, localContract, result);
    }

    private static void showHistory(BotActivity activity, Contract2 localContract, List<BotQuoteType> quoteTypes, CalendarDate date, HistoryResult result) {
        // The timed flag passed here comes from the same date that chose the history columns, so
        // the view matches the columns that were requested.
        feature.bot.ui.BotViewInput context = activity.getResponder().build(localContract, result, quoteTypes, date.hasTime());
        activity.show(context);
    }
}
