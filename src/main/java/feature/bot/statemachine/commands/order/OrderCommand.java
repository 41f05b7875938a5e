package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.statemachine.commands.CommandSource;
import feature.bot.statemachine.conversation.ConversationBuilder;
import feature.bot.statemachine.conversation.ConversationStep;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.DefaultReplyHandler;
import feature.bot.statemachine.states.handlers.HandlerContext;

import java.util.List;
import java.util.function.Consumer;

import jclient.Order;
import jclient.User;

import talnozo.MarketRules;

/**
 * Base for one prompt of the order conversation. Every accessor reads through context, so context
 * must not be null. Subclasses set their alias in the constructor, before any conversation is
 * built.
 */
public abstract class OrderCommand implements ConversationStep {

    private final String name;
    private String alias;
    private final HandlerContext context;

    static {
        // Leaves guard non-null after class initialization. Most commands and validators branch on
        // whether guard is null.
        if (getGuard() == null) {
            setGuard(new String[1]);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /** Gets the session. */
    protected Order getSession() {
        return context.getSession();
    }

    /** Gets the command source. */
    protected CommandSource getCommandSource() {
        return context.getCommandSource();
    }

    /** Gets the portfolio. */
    protected MarketRules getPortfolio() {
        return getSession().getMarketRules();
    }

    /** Gets the user. */
    protected User getUser() {
        return getSession().getUser();
    }

    protected void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Instantiates a new order command.
     *
     * @param name the name
     * @param context the context
     */
    protected OrderCommand(String name, HandlerContext context) {
        this.name = name;
        this.context = context;
    }

    /** Creates the conversation, named by the alias when one is set. */
    protected Message2 createConversation() {

        // With a non-null guard the alias wins when set, otherwise the name is used; e.g.
        // SizeCommand gives "size" whatever convName it was built with.
        String convName = (getGuard() != null) ? (alias != null) ? alias : name : name;

        // Both builder arguments receive the same conversation name.
        ConversationBuilder msg = new ConversationBuilder(getSession(), convName, convName);

        // Subclasses replace this default handler after calling createConversation, so their
        // setHandler call must come after it.
        msg.setHandler(new DefaultReplyHandler());
        // getValidator is overridable, so the subclass validator is attached here, built fresh on
        // each call.
        msg.setValidator(getValidator());

        return msg;
    }
    /**
     * No initializer here: static initialization runs in textual order, so an initializer on this
     * line would run after the static block and overwrite its value.
     */
    private static String [] guard;
    /** Value validator associated with this order property */
    public ValidatorRule getValidator() {
        return ValidatorRule.NONE;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * sendBack sends this activity back.
     *
     * @param activity the activity
     */
    void sendBack(BotActivity activity) {
        context.back(activity);
    }

    /**
     * sendNext sends this activity to the next step.
     *
     * @param activity the activity
     */
    void sendNext(BotActivity activity) {
        context.next(activity);
    }

    /** sends a data request */
    void sendWithQuoteTypes(BotActivity activity, List<BotQuoteType> qt, Consumer<BotActivity> callback) {
        context.requestQuotes(activity, qt, callback);
    }

    /**
     * Guard is static and shared by all commands and validators, so replacing it changes their
     * branching at once.
     */
    public static void setGuard(String [] s) { guard = s;}

    public static String [] getGuard() { return guard;
    }
}
