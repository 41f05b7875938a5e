/*
 * Answers contract-information requests: execute checks the requested quote types, then issues a
 * ResearchRequest whose callback stores the returned ResearchPermissions and replies with contract
 * details. The stored permissions later drive getReplies through hasRestriction, so the replies
 * depend on whether the callback has run. processMetaCommand handles the BREAKDOWN operation by
 * queueing this command or a registered copy as a reply, and create builds a sub-command seeded
 * with a ticker and research limits.
 */
package feature.bot.statemachine.commands;

import feature.bot.BotException;
import feature.bot.BotMessage;
import feature.bot.BotUtilities;
import feature.bot.nlp.BotIntent;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.ReplyAction;
import feature.bot.statemachine.Ticker;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.Screen;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ContractInfoCommand extends QuoteHistoryCommand {
	private static final Logger logger = LogManager.getLogger();
	
	public ContractInfoCommand() {
		super(new PercentLookup());
		
		setIntent(BotIntent.CONTRACT_INFO);
	}
	
	@Override
	public PercentLookup getState() {
		return (PercentLookup) super.getState();
	}

	@Override
	protected void execute(BotActivity activity) {
		final int flag = StatefulBotCommand.routeFlag();
		
		final Contract2 contract = activity.getInput().getContract();
		
		// With routeFlag() nonzero, a QUOTES request delegates to unrestricted RESEARCH children,
		// and access is refused only when no quote types are requested. With it zero, requesting
		// QUOTES is itself the refusal case, after which the research request is still sent.
		boolean noAccess = getState().getQuoteTypes().contains(ResearchType.QUOTES);
		
		if (flag != 0) {
			if (noAccess) {
				BotUtilities.addUnrestrictedChildren(activity, Arrays.asList(BotQuoteType.RESEARCH), this);
				return;
			}
			
			noAccess = getState().getQuoteTypes().isEmpty();
		}
		
		if (noAccess) {
			activity.reply(BotMessage.error("Action is not allowed. Client has research restrictions.", this));
			if (flag != 0)
				return;
		}
		
		new ResearchRequest(contract, getState().getQuoteTypes(), restrictions -> applyRestrictions(activity, contract, restrictions));
	}

	@Override
	public Screen createPreview(BotMessageContext context, List<Contract2> contracts) {
		String header = "Contract Information";
		
		final boolean quotes = getState().getQuoteTypes().contains(ResearchType.QUOTES);
		
		// The header becomes Contract Quotes only when branchFlag() is zero and QUOTES is
		// requested.
		if (StatefulBotCommand.branchFlag() == 0 && quotes)
			header = "Contract Quotes";
		
		final Contract2 contract = contracts.isEmpty() ? Contract2.priceKey : contracts.get(0);
		
		final String symbol = getState().getSymbol();
		
		return Screen.createDetailed(
				header,
				context.getFormatter().format(contract),
				symbol,
				symbol,
				contract);
	}

	@Override
	public boolean isResearchOnly() {
		// True only when DETAILS is the sole requested type; List.equals compares element by
		// element, so any list type holding exactly DETAILS matches.
		return getState().getQuoteTypes().equals(Collections.singletonList(ResearchType.DETAILS));
	}

	@Override
	protected ExtraButton processMetaCommand(MetaCommand metaCommand, BotActivity activity, MarketplaceImporter request) throws BotException {
		final ExtraButton result = new ExtraButton(request);
		final int flag = StatefulBotCommand.branchFlag();
		// Any operation other than BREAKDOWN returns the button with no action added.
		if (request.getOperation() != BotMetaCommandParameters.MetaOperation.BREAKDOWN) {
			return result;
		}
		
		ContractInfoCommand subCommand = this;
		
		// With branchFlag() zero a fresh registered command is used, and only when DETAILS is
		// requested; otherwise this command itself is queued.
		if (flag == 0) {
			if (getState().getQuoteTypes().contains(ResearchType.DETAILS))
				subCommand = register(new ContractInfoCommand());
			else
				return result;
		}
		
		subCommand.getState().setQuery(activity.getInput().getText());
		
		// A DETAIL_BREAKDOWN that is not free is added to the sub-command's quote types.
		if (flag == 0 && !ResearchType.DETAIL_BREAKDOWN.isFree()) {
			subCommand.getState().getQuoteTypes().add(ResearchType.DETAIL_BREAKDOWN);
		}
		
		result.addAction(new ReplyAction(subCommand));
		return result;
	}
	
	static ContractInfoCommand create(ResearchType<?> limits, Ticker ticker) {
		final int flag = StatefulBotCommand.routeFlag();
		final ContractInfoCommand cmd = new ContractInfoCommand(); 
		cmd.setSubCommand(true);
		
		final PercentLookup s = cmd.getState();
		s.getLimits().clear();
		// With routeFlag() nonzero, a free limit returns the command with cleared limits and no
		// ticker set; otherwise the limit is recorded before the ticker.
		if (flag != 0) {
			if (limits.isFree()) {
				return cmd;
			}
			s.getLimits().add(limits);
		}

		s.setTicker(ticker);
		return cmd;
	}

	@Override
	protected String[] getReplies() {
		// Default replies are offered with routeFlag() nonzero only for a restricted command that
		// is not a follow-up, and with it zero only when hasRestriction is false.
		if (StatefulBotCommand.routeFlag() != 0) {
			if (!hasRestriction(restrictions)) {
				return null;
			}
			
			if (!isFollowUp())
				return defaultReplies;
			
			return null;
		}
		
		if (!hasRestriction(restrictions))
			return defaultReplies;
		
		return null;
	}

	private ResearchPermissions restrictions;
	
	private boolean hasRestriction(ResearchPermissions restrictions) {
		return hasAnyRestriction(restrictions, ResearchType.FINANCIAL_SUMMARY, ResearchType.DETAIL_BREAKDOWN);
	}
	
	private boolean hasAnyRestriction(ResearchPermissions restrictions, ResearchType<?>... limits) {
		if (StatefulBotCommand.routeFlag() != 0) {
			if (!ResearchPermissions.isEmpty(restrictions)) {
				for (final ResearchType<?> limit : limits) {
					// a granted type only counts when it is not freely available
					if (restrictions.contains(limit) && !limit.isFree()) {
						return true;
					}
				}
			}
			
			return false;
		}
		
		// With routeFlag() zero the listed types are ignored and the result is just whether the
		// permissions are empty.
		return ResearchPermissions.isEmpty(restrictions);
	}
	
	private void applyRestrictions(BotActivity activity, Contract2 contract, ResearchPermissions restrictions) {
		
		this.restrictions = restrictions;
		
		activity.reply(activity.views().contractDetails(contract, this.restrictions));
	}
	
	static Logger getLog() {
		return logger;
	}
}
