/*
 * A factory contract that turns each kind of bot result into a BotViewInput, chosen by overload:
 * content types, messages, charts, contracts, orders, help, settings, alerts, request contexts,
 * result sets, quotes, prices and scans. Callers get a view according to the static type of the
 * argument, so overloads that share a first parameter type differ only in what follows it. Only
 * createView(BotMessage) has a body, and it delegates to the bold variant.
 */
package feature.bot;

import feature.bot.statemachine.HistoryResult;
import feature.bot.statemachine.IntentSpec;
import feature.bot.statemachine.commands.AnchorComponent;
import feature.bot.statemachine.commands.BotHelpCommand.BotHelpType;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.statemachine.commands.CommandSource;
import feature.bot.statemachine.commands.OrderResultSet;
import feature.bot.statemachine.commands.datamodels.ChartResultSet;
import feature.bot.statemachine.commands.datamodels.CurrentPriceSet;
import feature.bot.statemachine.commands.datamodels.MultiQuoteSet;
import feature.bot.statemachine.commands.datamodels.QuoteSet;
import feature.bot.ui.BotDisplayContent$ContentType;
import feature.bot.ui.BotViewInput;
import feature.bot.nlp.ChartType;
import feature.bot.ui.ImageContext;
import feature.bot.ui.ResponseOption;

import jalrotor.def.AccountSpec;

import java.util.List;
import java.util.Map;

import jclient.Contract2;
import jclient.Order;

import jfix.FixCharUtil;

import belvalio.OrderSettings;

import trader.alert.data.AlertData;
import trader.order.confirm.muni.data.MuniConfirmData;

public interface BotViewFactory {
// content type

	BotViewInput createView(BotDisplayContent$ContentType _content_type);

	/**
	 * Same as calling createView(message, false), so implementers supply only the two-argument
	 * form.
	 */
	default BotViewInput createView(BotMessage message)
	{
		return createView(message, false);
	}

	BotViewInput createView(BotMessage message, boolean bold);

	BotViewInput createView(BotMessage message, IBotViewFactory$HasMore hasMore);

// multiple views

	BotViewInput createView(BotViewInput... views);

// anchor

	BotViewInput createView(AnchorComponent component);

// chart

	BotViewInput createView(Contract2 contract, ChartType type, ImageContext imgCtx);

// contract

	BotViewInput createView(Contract2 contract, CommandSource source);

	BotViewInput createView(Order order, CommandSource source);

	BotViewInput createView(Order order, CommandSource source, MuniConfirmData confirmation);

// help

	BotViewInput createView(List<BotHelpType> types);

// settings

	BotViewInput createView(AccountSpec account, OrderSettings settings);

	BotViewInput createView(AlertData alert);

	BotViewInput createView(Order order);

	BotViewInput createView(ResponseOption responseOption);

	/**
	 * Kept apart from the BotDisplayContent$ContentType overload; a String argument resolves to
	 * this one.
	 */
	BotViewInput createView(String contentType);

	BotViewInput createView(BotRequestContext context);

	BotViewInput createView(BotRequestContext2 context2);

	BotViewInput createView(ResultSet2 resultSet2, boolean forChart);

	BotViewInput createView(Map<String, String> params);

	BotViewInput createView(ChartResultSet chartResultSet);

	BotViewInput createView(QuoteSet quotes);

	BotViewInput createView(CurrentPriceSet currentPriceContext);

	BotViewInput createView(MultiQuoteSet multiQuoteSet);

// scanner

	BotViewInput createView(ScanContext scanContext);

	BotViewInput createView(Contract2 contract, HistoryResult currentHistory, List<BotQuoteType> currentBarUnits, boolean loadingFinished);

	BotViewInput createView(Contract2 contract, IntentSpec i);

	/**
	 * A call with no arguments resolves here rather than to the varargs
	 * createView(BotViewInput...), because Java prefers the non-varargs overload.
	 */
	BotViewInput createView();

	BotViewInput createView(Contract2 contract, OrderResultSet resultSet);

	BotViewInput createView(Order order, FixCharUtil fixCharUtil);
}
