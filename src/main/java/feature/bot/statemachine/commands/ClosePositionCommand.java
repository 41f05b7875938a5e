/*
 * Runs the bot's close-position command, where execute takes one of three paths depending on
 * whether the state names a usable ticker and which action it holds. With a contract, it counts
 * the held position with PositionCounter, may show an OrderTypeChooser, fills an OrderCreator from
 * the state and hands it to finishOrder, which shows a read-only OrderTable and marks the command
 * done. Without a contract, it validates order settings built from the client's settings and asks
 * for confirmation through SubmitConfirmation. The package-level static methods at the end give
 * same-package code access to the confirmed flag, settings write-back, the positions window and
 * finishOrder.
 */
package feature.bot.statemachine.commands;

import feature.bot.BotMessage;
import feature.bot.nlp.BotParsingUtilities;
import feature.bot.nlp.BotParsingUtilities$SizeType;
import feature.bot.nlp.InstrumentParser;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.ReplyAction;
import feature.bot.statemachine.Ticker;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.Screen;
import feature.combo.position.ComboPositionAggregation;

import iserver.LicenseCheck;

import jalrotor.def.AccountSpec;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderCreator;

import talrenex.PositionCounter;
import talrenex.PositionCounter$GroupMode;

import belvalio.OrderSettings;
import belvalio.WindowsSettings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.ClosePositionOrderTypeDlg;
import portfolio.ClosePositionOrderTypeDlg$ClosePositionOrderType;
import portfolio.PositionsWindow;

import trader.common.ValidationException;
import trader.order.OrderKind;

public class ClosePositionCommand extends StatefulBotCommand {
	private static final Logger logger = LogManager.getLogger(ClosePositionCommand.class);
	
	/**
	 * Action used whenever routeFlag() is nonzero and the state holds no action, both in the
	 * preview and in execute.
	 */
	private static final BotPositionBasedCommand.Action defaultAction = BotPositionBasedCommand.Action.CLOSE;
	
	private static final List<ClosePositionOrderTypeDlg$ClosePositionOrderType> orderTypes = Arrays.asList(
			ClosePositionOrderTypeDlg$ClosePositionOrderType.LMT,
			ClosePositionOrderTypeDlg$ClosePositionOrderType.MKT);
	
	/**
	 * Forwarded by activate in place of the caller's argument; it starts true and only
	 * setConfirmed changes it.
	 */
	private boolean confirmed = true;
	
	@Override
	public dividendsSplitsKey getState() {
		return (dividendsSplitsKey) super.getState();
	}
	
	@Override
	public ApplicationMode requiredMode() {
		return ApplicationMode.TRADING;
	}
	
	@Override
	public boolean isOrderCommand() {
		return true;
	}
	
	public ClosePositionCommand() {
		super(new dividendsSplitsKey());
	}

	@Override
	public void activate(BotActivity activity, boolean confirmed) {
		// The confirmed parameter is ignored here, so the stored field decides the value the base
		// class sees.
		super.activate(activity, this.confirmed);
	}

	@Override
	public Screen createPreview(BotMessageContext context, List<Contract2> contracts) {
		// Chooses between a single-contract screen and an account-wide screen. Example:
		// routeFlag() nonzero, ticker usable and contracts empty gives a screen for
		// Contract2.priceKey, while with routeFlag() zero the account path is always taken.
		final int flag = StatefulBotCommand.routeFlag();
		
		AccountSpec account = null;
		
		BotPositionBasedCommand.Action action = getState().getAction(); 
		
		if (flag != 0 && action == null)
			action = defaultAction;

		final String symbol;
		
		if (flag != 0 && isAvailable()) {
			symbol = getState().getSymbol();
			// An empty list falls back to Contract2.priceKey so the formatter still has a
			// contract.
			final Contract2 contract = contracts.isEmpty() ? Contract2.priceKey : contracts.get(0);
			
			return context
					.getPositionScreens()
					.create(
							action,
							context.getFormatter().format(contract),
							symbol,
							contract);
		} else {
			// With an account filter set the screen spans AccountSpec.ALL; otherwise it is limited
			// to the selected account.
			if (getAccountFilter() != null) {
				account = AccountSpec.ALL;
			} else {
				account = client().getAccounts().getSelectedAccount();
			}
		}
		
		// Reached only on the account path, since the single-contract branch returns, so symbol is
		// assigned exactly once.
		symbol = getState().getSymbol();
		
		return context
				.getPositionScreens()
				.create(
						action,
						account,
						symbol);
	}

	@Override
	public void execute(BotActivity activity) {
		final int flag = StatefulBotCommand.routeFlag();
		
		// The input's contract is used only when isAvailable() holds; a null contract sends
		// execution to the order or multiple-position paths below.
		Contract2 contract = isAvailable() ? activity.getInput().getContract(): null;
		
		final AccountSpec account = client().getAccounts().getSelectedAccount();
		
		BotPositionBasedCommand.Action action = getState().getAction();
		if (flag != 0 && action == null)
			action = defaultAction;
		
		if (contract != null) {
			closePosition(activity, contract, account);
		} else if (flag != 0 && BotPositionBasedCommand.Action.ADD == action) {
			OrderCreator creator = new OrderCreator(OrderKind.BOT);
			finishOrder(activity, new ReplyAction(), creator);
			return;
		} else if (!BotPositionBasedCommand.Action.isAllowed(flag != 0 ? action : BotPositionBasedCommand.Action.ADD)) {
			markDone();
			activity.perform(new ReplyAction(activity.views().message(BotMessage.error(String.format("Action '%s' is not allowed for operations with multiple positions", action), this))).setFinal(true));
			return;
		} else {
			submitOrder(activity, account);
		}
		
	}
	
	private void closePosition(BotActivity activity, Contract2 contract, AccountSpec account) {
		final int flag = StatefulBotCommand.routeFlag();
		
		// Only combo contracts use the configured aggregation; any other contract is counted with
		// NONE.
		ComboPositionAggregation aggregation = contract.isCombo() 
				? client().getSettings().getComboSettings().getAggregation()
				: ComboPositionAggregation.NONE;
		
		final BotPositionBasedCommand.Action action = getState().getAction();
		
		final InstrumentParser parser = getState().getQuantity();
		
		final PositionCounter counter = new PositionCounter(account, contract, aggregation, PositionCounter$GroupMode.USE_SUB_ACCOUNTS);
		
		boolean hasPosition = counter.hasPosition();
		
		// With routeFlag() nonzero a missing position ends the command with an error, and
		// hasPosition is then reused to mean that the action reduces the position.
		if (flag != 0) {
			if (!hasPosition) {
				markDone();
				activity.reply(activity.views().message(BotMessage.error("I cannot find a position to change", this)));
				return;
			}
			
			hasPosition = BotPositionBasedCommand.Action.isReducing(action);
		}
		
		// The chooser is shown when no quantity was parsed or it is a percentage; with routeFlag()
		// nonzero execution stops there, otherwise an order is still built below.
		if (hasPosition && (parser == null || BotParsingUtilities$SizeType.PERCENT == parser.getSizeType())) {
			OrderTypeChooser.show(new OrderTypeChooser(this, activity, account, contract, aggregation, null));
			if (flag != 0)
				return;
		}
		
		OrderCreator creator = new OrderCreator(OrderKind.BOT);
		
		getState().fillOrder(counter, action, contract, creator);
		
		finishOrder(activity, new ReplyAction(), creator);
	}

	private void submitOrder(final BotActivity activity, final AccountSpec account) {
		// A validation failure marks the command done and replies with the exception message as an
		// error, so no confirmation is shown.
		final OrderSettings settings = buildSettings();
		
		try {
			dividendsSplitsKey.validate(getState(), account, settings);
		} catch (ValidationException e) {
			markDone();
			final List<BotViewInput> actions = new ArrayList<>();
			actions.add(activity.views().message(BotMessage.error(e.getMessage(), this)));
			activity.replyAll(actions);
			return;
		}
		
		final BotViewInput action = activity.views().orderSummary(account, settings);
		
		// The summary view and the same settings object go to SubmitConfirmation, which receives
		// this command in two argument positions.
		activity.perform(new SubmitConfirmation(this, this, activity, action, account, settings, null));
	}
	
	/**
	 * Builds the settings from a new OrderSettings via WindowsSettings.copy, then sets order type,
	 * time in force and outside-RTH from the client settings explicitly.
	 */
	private OrderSettings buildSettings() {
		final OrderSettings settings0 = client().getSettings().getOrderSettings();
		final OrderSettings settings = WindowsSettings.copy(settings0, new OrderSettings());
		settings.setOrderType(settings0.getOrderType());
		settings.setTimeInForce(settings0.getTimeInForce());
		settings.setOutsideRth(settings0.getOutsideRth());
		return settings;
	}

	/**
	 * Writes eight fields from the given settings back into the client's main order settings, the
	 * reverse direction of buildSettings.
	 */
	private void copySettings(OrderSettings settings) {
		final OrderSettings mainSettings = client().getSettings().getOrderSettings();
		mainSettings.setOrderType(settings.getOrderType());
		mainSettings.setTimeInForce(settings.getTimeInForce());
		mainSettings.setOutsideRth(settings.getOutsideRth());
		mainSettings.setQuantity(settings.getQuantity());
		mainSettings.setLimitOffset(settings.getLimitOffset());
		mainSettings.setUseRoundLots(settings.getUseRoundLots());
		mainSettings.setStopOffset(settings.getStopOffset());
		mainSettings.setTrailingAmount(settings.getTrailingAmount());
	}

	@Override
	public boolean isAvailable() {
		final Ticker instrument = getState().getTicker();
		// With branchFlag() zero the command is available when the ticker is non-empty, otherwise
		// when it is empty.
		return StatefulBotCommand.branchFlag() == 0 ? !Ticker.isEmpty(instrument) : Ticker.isEmpty(instrument);
	}

	@Override
	protected String[] getReplies() {
		return new String[] {
				"Ok. I won't submit this.",
				"Ok, let's work on something else.",
				"Ok, let's move on"
		};
	}
	
	private static PositionsWindow createDialog(BotActivity activity) {
		final int flag = StatefulBotCommand.routeFlag();
		
		// Looks up an existing positions window for the input's session id.
		PositionsWindow dialog = LicenseCheck.getInstance().findWindow(activity.getInput().getSession().getId());
		
		// When routeFlag() is nonzero and none exists, returns null if LicenseCheck reports
		// blocked, else creates a BotPositionsWindow owned by the main frame and the context's
		// window; with routeFlag() zero the lookup result is returned even if null.
		if (flag != 0 && dialog == null) {
			if (LicenseCheck.getInstance().isBlocked()) {
				return null;
			} else {
				dialog = new BotPositionsWindow(ClientContext.getInstance().getMainFrame(),
						activity.getContext().lookup("window", Window.class), activity);
			}
		}
		
		return dialog;
	}

	private void finishOrder(final BotActivity activity,
			final ReplyAction result, OrderCreator creator) {
		
		// The state prepares the creator before the table reads it; the OrderTable is registered
		// with the command, shown read-only, and carries the query text.
		dividendsSplitsKey.prepare(getState(), creator);
		final CommandInfo info = new CommandInfo();
		info.setQuery(activity.getInput().getText());
		final OrderTable table = register(new OrderTable(info));
		table.setEditable(false);
		table.setOrderCreator(creator);
		result.addView(table);
		
		// The command is marked done before the reply is performed.
		markDone();
		
		activity.perform(result);
	}
	
	static List getOrderTypes() {
		return orderTypes;
	}
	
	static Logger getLog() {
		return logger;
	}
	
	/**
	 * Returns the stored value so callers can use it inline.
	 */
	static boolean setConfirmed(ClosePositionCommand command, boolean confirmed) {
		command.confirmed = confirmed;
		return confirmed;
	}
	
	static void copySettings(ClosePositionCommand command, OrderSettings settings) {
		command.copySettings(settings);
	}
	
	static PositionsWindow getDialog(BotActivity activity) {
		return createDialog(activity);
	}
	
	static void finishOrder(ClosePositionCommand command, BotActivity activity, ReplyAction result, OrderCreator creator) {
		command.finishOrder(activity, result, creator);
	}
}
