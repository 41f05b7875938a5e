/*
 * Base for the alert-building questions. Each question reads and edits the draft held by the
 * shared flow, builds its message with a common introduction and an answer handler, and moves the
 * conversation on through the QuestionContext. Subclasses supply createMessage and isApplicable,
 * and use describeThreshold to show numbers in the style of the alert type. A static int-array
 * cache is null unless setCache is called. The questions and AnswerCommandHandler test it, and
 * take shorter paths when it is non-null.
 */
package feature.bot.statemachine.states.handlers.alert.questions;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.conversation.ConversationStep;
import feature.bot.statemachine.conversation.MessageBuilder;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.statemachine.states.handlers.alert.AlertDraft;
import feature.bot.statemachine.states.handlers.alert.AlertThreshold;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotOperator;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.StringUtils;

public abstract class AlertQuestion implements ConversationStep {

    private final String name;

    private final QuestionContext context;

    /**
     * Only whether this is null is ever tested; its contents are not read.
     */
    private static int[] cache;

    static {
        // The field has just been default-initialised to null, so this branch does not run and the
        // cache stays null until setCache is called.
        if (getCache() != null) {
            setCache(new int[1]);
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean isRequired() {
        // Every alert question shown here reports itself as required; none of the subclasses
        // overrides this.
        return true;
    }

    public AlertDraft getCondition() {
        // The draft is fetched through the flow on each call, so a draft replaced in the flow is
        // seen on the next call.
        return this.context.getFlow().getDraft();
    }

    public Contract2 getClient() {
        return this.context.getContract();
    }

    public boolean hasUnderlying() {
        return this.context.getFlow().hasUnderlying();
    }

    public BotContext getState() {
        return this.context.getContext();
    }

    /** The session the question's quote requests go to. */
    protected ClientContext getSession() {
        return ClientContext.instance();
    }

    public AlertQuestion(String name, QuestionContext context) {
        this.name = name;
        this.context = context;
    }

    protected MessageBuilder buildConversation() {
        MessageBuilder conversation = new MessageBuilder(this.context.getFlow(), this.getName());
        // The answer handler is bound to the same flow, so a typed AnswerCommand reaches
        // AlertFlow.answer while this message is active.
        conversation.addCommandHandler(new AnswerCommandHandler(this.context.getFlow()));
        conversation.setIntroduction(this.getIntroduction());
        return conversation;
    }

    protected String getIntroduction() {
        // Requires the draft type to be set, because the introduction text comes from the type
        // itself.
        return this.getCondition().getType().getDialogIntroduction(this.getCondition(), this.getClient());
    }

    void replyVia(BotActivity state, ReplyHandler reply) {
        reply.handle(state);
    }

    void forward(BotActivity state) {
        this.context.forward(state);
    }

    protected void applyDefaultType(BotAlertType type) {
        int[] cache = AlertQuestion.getCache();
        // Asks the type for a default given the contract. With no cache, a null result leaves the
        // draft untouched and any other result is stored. With the cache set, nothing is stored
        // here.
        BotAlertType defaultType = BotAlertType.getDefaultIfNeeded(type, this.context.getContract());
        if (cache == null) {
            if (defaultType == null) {
                return;
            }
            this.getCondition().setType(defaultType);
        }

        // A margin cushion default also sets LESS_EQUAL, which is the only operator
        // MarginCushionQuestion offers.
        if (defaultType == BotAlertType.MARGIN_CUSHION) {
            this.getCondition().setOperator(BotOperator.LESS_EQUAL);
        }
    }

    protected void retry(BotActivity state) {
        this.context.retry(state);
    }

    protected void moveNext(BotActivity state) {
        this.context.moveNext(state);
    }

    protected String describeThreshold(AlertThreshold threshold) {
        StringBuilder sb = new StringBuilder();
        // An unset number gives an empty string, so an operator label built from it shows only the
        // operator.
        if (StringUtils.isSet(threshold.getNumber())) {
            BotAlertType type = this.getCondition().getType();
            // Sub-types are formatted like their parent, so only top-level types need cases; for
            // example, a PNL threshold of 5 goes through formatPercent.
            switch (type.hasParent() ? type.parent() : type) {
                case PRICE:
                    sb.append(this.getClient().getPriceFormat().format(threshold.getNumber()));
                    break;
                case PNL:
                case POSITION_DELTA:
                    sb.append(StringUtils.formatPercent(threshold.getNumber()));
                    break;
                case CONDITION_MARGIN:
                case AVG_DAILY_VOLUME:
                    sb.append(StringUtils.formatAmount(threshold.getNumber()));
                    break;
                case VOLATILITY:
                    sb.append(StringUtils.formatRatio(threshold.getNumber()));
                    break;
                default:
                    sb.append(StringUtils.formatNumber(threshold.getNumber()));
                    break;
            }
        }

        return sb.toString();
    }

    public static void setCache(int[] cache) {
        AlertQuestion.cache = cache;
    }

    public static int[] getCache() {
        return cache;
    }
}
