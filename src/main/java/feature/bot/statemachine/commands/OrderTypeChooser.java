/*
 * Lets a close-position bot command pick its order type in the close-position dialog. show queues
 * open on the Swing event thread. open needs the conversation's positions window; without it, the
 * command is marked unconfirmed and an error is replied. The dialog then calls back into this
 * object: onSettings confirms the command, builds and finishes the bot order from the command's
 * state and the chosen settings, then runs onChosen. onAborted marks the command unconfirmed and
 * replies with its first reply.
 */
package feature.bot.statemachine.commands;

import feature.bot.BotMessage;
import feature.bot.nlp.InstrumentParser;
import feature.bot.nlp.BotParsingUtilities$SizeType;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.ReplyAction;
import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;
import jalrotor.portfolio.SecTypeCategory;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.OrderCreator;

import talrenex.PositionCounter;
import talrenex.PositionCounter$GroupMode;

import belvalio.OrderSettings;

import portfolio.ClosePositionOrderTypeDlg;
import portfolio.ClosePositionOrderTypeDlg$ClosePositionOrderType;
import portfolio.ClosePositionSide;
import portfolio.DateSpinnerConfig;
import portfolio.PortfolioActionRequest;
import portfolio.PositionsWindow;

import trader.common.tag.Tags;
import trader.order.OrderKind;

/**
 * Lets the user choose how a bot command closes a position: the close-position order dialog
 * opens over the conversation's positions window. With the settings chosen the order is made and
 * shown; aborted, the command is not confirmed and says so.
 */
public class OrderTypeChooser implements DateSpinnerConfig, PortfolioActionRequest {
    private final ClosePositionCommand command;
    private final BotActivity activity;
    private final AccountSpec account;
    private final Contract2 contract;
    private final ComboPositionAggregation aggregation;
    private final Runnable onChosen;

    /**
     * @param onChosen run once the order was made; null for nothing
     */
    public OrderTypeChooser(ClosePositionCommand command, BotActivity activity, AccountSpec account, Contract2 contract,
                            ComboPositionAggregation aggregation, Runnable onChosen) {
        this.command = command;
        this.activity = activity;
        this.account = account;
        this.contract = contract;
        this.aggregation = aggregation;
        this.onChosen = onChosen;
    }

    /** Opens the chooser's dialog on the event thread, over the conversation's positions window. */
    public static void show(OrderTypeChooser chooser) {
        // The dialog is Swing, so opening waits for the event thread and show returns before the
        // dialog appears.
        SwingUtilities.invokeLater(chooser::open);
    }

    private void open() {
        PositionsWindow window = ClosePositionCommand.getDialog(activity);
        // Without the window the dialog has nothing to open over, so the command ends unconfirmed
        // with an error reply.
        if (window == null) {
            ClosePositionCommand.setConfirmed(command, false);
            activity.reply(BotMessage.error("I cannot show your positions now", command));
            return;
        }
        window.setVisible(true);
        // The chooser is passed in two roles: as its date spinner config and as the request the
        // dialog reports back to through onSettings or onAborted. The contract set holds only this
        // contract.
        ClosePositionOrderTypeDlg.openDialog(Tags.CLOSE_POSITION, this, this, percent(), account, true,
                Collections.singleton(contract));
    }

    /** The percent of the position to close: the one asked for, else all of it. */
    private int percent() {
        InstrumentParser size = command.getState().getQuantity();
        // Only a percent size presets the dialog; any other size type, or none, falls through to
        // 100.
        if (size != null && size.getSizeType() == BotParsingUtilities$SizeType.PERCENT) {
            try {
                // The percent sign and surrounding spaces are dropped and the number rounded, so
                // "25%" gives 25 and "12.6 %" gives 13.
                return (int) Math.round(Double.parseDouble(size.getText().replace("%", "").trim()));
            } catch (NumberFormatException e) {
                ClosePositionCommand.getLog().warn("Percent '{}' is not a number", size.getText());
            }
        }
        return 100;
    }

    @Override
    public void onSettings(OrderSettings settings) {
        @SuppressWarnings("unchecked")
        List<ClosePositionOrderTypeDlg$ClosePositionOrderType> offered = ClosePositionCommand.getOrderTypes();
        // A type the bot does not offer is swapped for the first one offered; get(0) relies on the
        // offered list holding at least one type.
        if (!offered.contains(settings.getOrderType())) {
            ClosePositionCommand.getLog().info("Order type {} is not offered by the bot, {} is used", settings.getOrderType(), offered.get(0));
            settings.setOrderType(offered.get(0));
        }
        // The settings and the confirmation are stored on the command before the order is built
        // from its state.
        ClosePositionCommand.copySettings(command, settings);
        ClosePositionCommand.setConfirmed(command, true);
        OrderCreator creator = new OrderCreator(OrderKind.BOT);
        // Positions are counted for this account and contract with sub-accounts kept apart;
        // fillOrder gets that count, the command's action and the contract to fill the creator's
        // order.
        PositionCounter counter = new PositionCounter(account, contract, aggregation, PositionCounter$GroupMode.USE_SUB_ACCOUNTS);
        command.getState().fillOrder(counter, command.getState().getAction(), contract, creator);
        // Type and time in force are set after fillOrder, so the dialog's choice is what the order
        // keeps.
        creator.getOrder().setOrderType(settings.getOrderType().toOrderType());
        creator.getOrder().setTimeInForce(settings.getTimeInForce());
        ClosePositionCommand.finishOrder(command, activity, new ReplyAction(), creator);
        // onChosen runs only once the order was finished.
        if (onChosen != null) {
            onChosen.run();
        }
    }

    @Override
    public void onAborted() {
        ClosePositionCommand.setConfirmed(command, false);
        String[] replies = command.getReplies();
        // The first of the command's replies tells the user the close did not go ahead.
        activity.reply(BotMessage.info(replies[0]));
    }

    @Override
    public String getDescription(int percent, SecTypeCategory type, ClosePositionSide side) {
        // Integer.MAX_VALUE gets a prompt for a percent instead of a description.
        if (percent == Integer.MAX_VALUE) {
            return "Enter a percent between 1 and 100";
        }
        // %% prints a literal percent sign, so 50 gives "Closes 50% of the" followed by the
        // contract's description and "position".
        return String.format("Closes %d%% of the %s position", percent, contract.getDescription());
    }
}
