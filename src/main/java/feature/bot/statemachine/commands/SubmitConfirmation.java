package feature.bot.statemachine.commands;

import feature.bot.BotMessage;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.ReplyAction;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.OptionList;
import feature.combo.position.ComboPositionAggregation;

import ia.ExerciseRules;

import jalrotor.def.AccountSpec;

import java.util.Arrays;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderCreator;

import talrenex.PositionCounter;
import talrenex.PositionCounter$GroupMode;

import belvalio.OrderSettings;

import trader.order.OrderKind;

/**
 * Asks the user to confirm closing the positions of an account: the summary is shown with "Yes"
 * and "No". The command that asks waits for the answer; on "Yes" the chosen settings become the
 * order settings and an order closing each position of the account goes to the trading server.
 */
public class SubmitConfirmation extends ReplyAction {
    private final ClosePositionCommand command;
    private final StatefulBotCommand owner;
    private final BotActivity activity;
    private final AccountSpec account;
    private final OrderSettings settings;
    private final Runnable onSubmitted;
    private boolean answered;

    /**
     * @param onSubmitted run once the orders went out; null for nothing
     */
    public SubmitConfirmation(ClosePositionCommand command, StatefulBotCommand owner, BotActivity activity,
                              BotViewInput summary, AccountSpec account, OrderSettings settings, Runnable onSubmitted) {
        super(summary);
        this.command = command;
        this.owner = owner;
        this.activity = activity;
        this.account = account;
        this.settings = settings;
        this.onSubmitted = onSubmitted;
        summary.setOptions(new OptionList(Arrays.asList(Button.YES, Button.NO), null));
        owner.register(this);
    }

    /** Whether the user still has to answer. */
    public boolean isPending() {
        return !answered;
    }

    /** The user said "Yes": the orders closing the account's positions are sent. */
    void confirm() {
        if (answered) {
            return;
        }
        answered = true;
        ClosePositionCommand.copySettings(command, settings);
        ClientContext client = ClientContext.getInstance();
        int sent = 0;
        for (ExerciseRules position : client.getPortfolio().getPositions().getAll()) {
            Contract2 contract = position.getContract();
            if (contract == null || !matches(position)) {
                continue;
            }
            PositionCounter counter = new PositionCounter(account, contract, ComboPositionAggregation.NONE, PositionCounter$GroupMode.USE_SUB_ACCOUNTS);
            if (!counter.hasPosition()) {
                continue;
            }
            OrderCreator creator = new OrderCreator(OrderKind.BOT);
            command.getState().fillOrder(counter, BotPositionBasedCommand.Action.CLOSE, contract, creator);
            creator.getOrder().setOrderType(settings.getOrderType().toOrderType());
            creator.getOrder().setTimeInForce(settings.getTimeInForce());
            client.getOrderEvents().createOrder(contract, creator, (order, notice) -> {
                if (order != null) {
                    client.getOrderManager().submit(order);
                }
            });
            sent++;
        }
        owner.markDone();
        activity.reply(BotMessage.info(sent == 0 ? "There are no positions to close"
                : String.format("I have sent %d order(s) to close the positions", sent)));
        if (onSubmitted != null) {
            onSubmitted.run();
        }
    }

    /** The user said "No": nothing is sent. */
    void decline() {
        answered = true;
    }

    private boolean matches(ExerciseRules position) {
        return account == null || account.equals(AccountSpec.ALL) || account.getAccount() == null
                || account.getAccount().equals(position.getAccount());
    }
}
