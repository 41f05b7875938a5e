package feature.bot.statemachine.commands;

import feature.bot.BotException;
import feature.bot.BotMessage;
import feature.bot.nlp.BotIntent;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ExecutionRequest;
import feature.bot.statemachine.QuoteValue;
import feature.bot.statemachine.StateContext;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.Screen;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import jclient.ApplicationMode;
import jclient.Contract2;

/**
 * A command the bot runs in a conversation, on the data of its context (for quote commands the
 * quote service). Each command has an id its buttons send to run it again; the latest commands
 * are kept by id for that. Running a command handles the user's input; by default input is
 * handled as a request.
 */
public abstract class BaseCommand implements StateContext, feature.bot.Command {
    /** How many commands are kept by id for their buttons. */
    private static final int KEPT_COMMANDS = 200;
    private static final AtomicLong NEXT_ID = new AtomicLong();
    private static final Map<String, BaseCommand> COMMANDS = new LinkedHashMap<String, BaseCommand>() {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, BaseCommand> eldest) {
            return size() > KEPT_COMMANDS;
        }
    };

    private final String commandId;
    private final CommandContext context;
    private final Set<BotIntent> intents = EnumSet.noneOf(BotIntent.class);
    private final List<Object> registered = new java.util.ArrayList<>();

    protected BaseCommand(CommandContext context) {
        this.context = context != null ? context : new CommandContext();
        this.commandId = getClass().getSimpleName() + "-" + NEXT_ID.incrementAndGet();
        synchronized (COMMANDS) {
            COMMANDS.put(commandId, this);
        }
    }

    /** The command of the id, while it is kept; null otherwise. */
    public static BaseCommand forId(String commandId) {
        synchronized (COMMANDS) {
            return COMMANDS.get(commandId);
        }
    }

    public String getCommandId() {
        return commandId;
    }

    /** The data the command runs on. */
    public CommandContext getContext() {
        return context;
    }

    /** The command's state: the data it runs on, its context. */
    public CommandContext getState() {
        return context;
    }

    /** Keeps the item (a sub-command or view) the command made, and returns it. */
    protected <T> T register(T item) {
        synchronized (registered) {
            registered.add(item);
        }
        return item;
    }

    /** The sub-commands and views the command made, in order. */
    public List<Object> getRegistered() {
        synchronized (registered) {
            return Collections.unmodifiableList(new java.util.ArrayList<>(registered));
        }
    }

    /** The service the command runs on: its context. */
    public CommandContext getService() {
        return context;
    }

    /** Makes the command answer the intent. */
    protected void registerIntent(BotIntent intent) {
        intents.add(intent);
    }

    public Set<BotIntent> getIntents() {
        return Collections.unmodifiableSet(intents);
    }

    public boolean handles(BotIntent intent) {
        return intents.contains(intent);
    }

    /** Whether the command may run again with the same data. */
    public boolean isRepeatable() {
        return true;
    }

    /** Whether the conversation ends with the command. */
    public boolean isTerminal() {
        return true;
    }

    /** The application mode the command needs; trading by default. */
    public ApplicationMode requiredMode() {
        return ApplicationMode.TRADING;
    }

    /** Runs the command for the activity: the activity's state makes it the active command. */
    public void run(BotActivity activity) {
        activity.getState().setActiveCommand(this);
        handleInput(activity);
    }

    /** Handles the user's input; by default as a request. */
    protected void handleInput(BotActivity activity) {
        handleRequest(activity);
    }

    /** Handles the request the command was made for; by default the command's title is shown. */
    protected void handleRequest(BotActivity activity) {
        activity.show(activity.getResponder().wrap(BotMessage.info(context.getTitle())));
    }

    /** What the command's reply is shown under. */
    public Screen createScreen(BotMessageContext messageContext, List<Contract2> contracts) {
        return Screen.of(context.getTitle(), null, commandId, null);
    }

    /** Runs the command for the request: a picked choice is kept in the context first. */
    public void execute(BotActivity activity, ExecutionRequest request) throws BotException {
        if (request instanceof Choice) {
            context.setLastChoice((Choice) request);
        }
        run(activity);
    }

    /** Whether the command's last reply had news. */
    public boolean hasNewsContent() {
        return false;
    }

    /** Shows the quote values fetched for the command, one column per type. */
    public void onQuotesReceived(List<BotQuoteType> quoteTypes, BotActivity activity, List<BotQuoteType> columnTypes,
                                 Map<Integer, QuoteValue> valueMap) {
        Contract2 contract = activity.getState().getContract();
        activity.show(activity.getResponder().build(contract, new ColumnSelection(columnTypes, valueMap)));
    }

    /** The quote values fetched for the command arrive here, as onQuotesReceived. */
    @Override
    public void apply(List<BotQuoteType> params, BotActivity botActivity, List<BotQuoteType> attributes,
                      Map<Integer, QuoteValue> quoteValues) {
        onQuotesReceived(params, botActivity, attributes, quoteValues);
    }

    @Override
    public String toString() {
        return commandId;
    }
}
