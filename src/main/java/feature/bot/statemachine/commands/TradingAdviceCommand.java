/*
 * Refuses to give trading advice while optionally attaching a financial summary. execute always
 * prepares an apology message, obtains a future of extra views either from fetchAdvice or as an
 * already completed null one, and deliverResult combines them into one group reply when the future
 * completes. fetchAdvice wraps a callback-based ResearchRequest in a CompletableFuture and maps
 * the granted permissions through buildSummary. onStateChange routes two buttons to views before
 * deferring to the base class.
 */
package feature.bot.statemachine.commands;

import feature.bot.BotException;
import feature.bot.BotMessage;
import feature.bot.BotUtilities;
import feature.bot.BotViewActionId;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ExecutionRequest;
import feature.bot.statemachine.Ticker;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.Screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

import jfix.ColumnFilter;

public class TradingAdviceCommand extends StatefulBotCommand {
	
	public TradingAdviceCommand() {
		super(new RendererTooltipGenerator());
	}

	@Override
	public boolean isAvailable() {
		return StatefulBotCommand.routeFlag() != 0 ? !Ticker.isEmpty(getState().getTicker()) : Ticker.isEmpty(getState().getTicker()); 
	}

	@Override
	protected void execute(BotActivity activity) {
		final BotViewInput view = activity.views().message(BotMessage.plain("I'm sorry, I don't give trading advice."));
		
		final Contract2 contract = activity.getInput().getContract();
		
		final CompletableFuture<List<BotViewInput>> task;
		
		// With routeFlag() nonzero no research is requested for an empty ticker or an invalid
		// contract; the completed null future still goes through deliverResult.
		if (StatefulBotCommand.routeFlag() != 0) {
			if (Ticker.isEmpty(getState().getTicker())) {
				task = CompletableFuture.completedFuture(null);
			} else {
				if (Contract2.isInvalid(contract)) {
					task = CompletableFuture.completedFuture(null);
				} else {
					task = fetchAdvice(activity, contract);
				}
			}
		} else {
			task = fetchAdvice(activity, contract);
		}
			
		task.whenComplete((result, error) -> {
			deliverResult(view, activity, result, error);
		});
	}
	
	@Override
	public Screen createPreview(BotMessageContext context, List<Contract2> contracts) {
		final int flag = StatefulBotCommand.branchFlag();
		final boolean available = isAvailable();
		if (flag == 0 && !available) {
			return Screen.create("Trading advice", null, null, null);
		} else {
			// Example: branchFlag() zero with an empty list uses Contract2.priceKey; with
			// branchFlag() nonzero, an available command uses priceKey and otherwise the first
			// contract.
			final boolean useDefault = flag == 0 ? contracts.isEmpty() : available;
			final Contract2 contract = useDefault ? Contract2.priceKey : contracts.get(0);
			final Screen screen = Screen.create("Trading advice", context.getFormatter().format(contract), null, null, contract);
			screen.setContracts(contracts); 
			return screen;
		}
	}

	/**
	 * Creates financial summary
	 */
	private CompletableFuture<List<BotViewInput>> fetchAdvice(BotActivity activity, Contract2 contract) {
		final int flag = StatefulBotCommand.branchFlag();
		// With branchFlag() zero only stocks get a summary.
		if (flag == 0) {
			if (contract.getSecType() != ColumnFilter.STOCK)
				// return empty result
				return CompletableFuture.completedFuture(null);
		}
		
		if (BotUtilities.isAlertAllowed(contract)) {
			final CompletableFuture<ResearchPermissions> request = new CompletableFuture<>();
			// The request's callback completes the future, so the summary is built whenever the
			// permissions arrive; the mapped future is returned only when branchFlag() is zero.
			new ResearchRequest(contract, Collections.singletonList(ResearchType.FINANCIAL_SUMMARY), request::complete);
			final CompletableFuture<List<BotViewInput>> summary = request
					.thenApply(restrictions -> buildSummary(activity, contract, restrictions));
			if (flag == 0)
				return summary;
		}
		
		return CompletableFuture.completedFuture(null);
	}
	
	@Override
	public void onStateChange(BotActivity activity, ExecutionRequest request)
			throws BotException {
		
		Choice quote = Button.MARKET_SCANNER;
		
		if (StatefulBotCommand.routeFlag() != 0) {
			// Buttons are compared by reference. With routeFlag() nonzero, MARKET_SCANNER opens
			// the market scanner and CORPORATE_EVENTS opens the corporate events view. With it
			// zero, the MARKET_SCANNER button opens corporate events.
			if (quote == request) {
				activity.openView(BotViewActionId.OPEN_MOSAIC_MARKET_SCANNER);
				return;
			}
			
			quote = Button.CORPORATE_EVENTS;
		}
		
		if (quote == request) {
			activity.openView(BotViewActionId.OPEN_CORPORATE_EVENTS);
			return;
		}
		
		super.onStateChange(activity, request);
	}
	
	
	private static List<BotViewInput> buildSummary(BotActivity activity, Contract2 contract, ResearchPermissions restrictions) {
		// Null when FINANCIAL_SUMMARY was not granted, which deliverResult records as an empty
		// result.
		if (restrictions.contains(ResearchType.FINANCIAL_SUMMARY)) {
			return Arrays.asList(
					activity.views().message(BotMessage.heading(String.format("Here is the financial summary for %s", contract.getSymbol()))),
					activity.views().contractDetails(contract, restrictions));
		} else {
			return null;
		}
	}

	private void deliverResult(final BotViewInput view, final BotActivity activity,
			final List<BotViewInput> result, final Throwable error) {
		
		final int flag = StatefulBotCommand.branchFlag();
		
		// Every completion records whether the result was empty before any reply is made.
		setEmptyResult(result == null);

		// Only a successful completion with branchFlag() zero sends the apology plus any summary
		// views as one group; every other case replies with BotMessage.failure of the error, even
		// when it is null.
		if (error == null) {
			final List<BotViewInput> list = new ArrayList<>();
			list.add(view);
			if (flag == 0) {
				if (result != null)
					list.addAll(result);
				
				activity.reply(activity.views().group(list.toArray(new BotViewInput[] {})));
				return;
			}
		}
		
		activity.reply(BotMessage.failure(error, this));
	}
}
