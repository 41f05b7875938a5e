/*
 * Hosts a click trader book for one contract. The constructor sets up a hotkey handler and a
 * ClickTrader with its section plugin and help: an FAQ button, with a cheat sheet as the fallback.
 * With guard flags present, it also binds the trader to the window group and starts Market_Depth
 * tracking, then opens the initial book and subscribes to deep market data. openBook normalizes
 * the contract and, when reuse is allowed, brings forward a window that already shows it;
 * otherwise the load runs later through OpenBookTask. dispose stops the tracking started in the
 * constructor.
 */
package norveza;

import feature.configure.plugins.custom.section.SectionFlags;
import feature.configure.plugins.generic.PluginTags;
import feature.subscription.DeepSubscriptionMgr;

import lannovio.BookWindow;
import lannovio.IRestrictedWindow;
import lannovio.RestrictedWindowController;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.FixFeature;

import pelbetec.HotkeyMgr;

import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import jutils.StringUtils;

import trader.action.ActionCheckException;
import trader.common.SessionContext;
import trader.common.cheatsheet.CheatSheet;
import trader.common.faq.FaqButton;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class ClickTraderWindow extends BookWindow
{	
	@Override
	public HotkeyMgr getHotkeyMgr()
	{
		return getContext().getPlatform().getLoginSession().getUser().getHotkeyMgr();
	}	

	@Override
	public Tag getTag()
	{
		return Tags.CLICK_TRADER_TAG;
	}
	
	@Override
	public void checkActions() throws ActionCheckException
	{
	}

	public ClickTraderWindow(Contract2 contract, SessionContext sessionContext, final SelectionContext selCtx,
			DeepSubscriptionMgr.Sequence subSeq)
	{
		super( ClientContext.getInstance(), sessionContext );
		
		int[] guard = ClickTrader.guardFlags();
		
		long sessionID = getContext().getPlatform().getLoginSession().getUser()
				.getSessionId();
		setHotkeyHandler( new ClickTraderHotkeyHandler( this, sessionID ) );
		
		ClickTrader clickTrader = new ClickTrader( contract, this );
		clickTrader.setSectionPlugin( new SectionFlags( "BookTrader", PluginTags.ROOT_TAG, "ClickTrader" ));
		
		// The cheat sheet is installed whenever the guard flags are missing or the FAQ button
		// cannot be installed.
		if ( guard == null || !FaqButton.installButton( clickTrader, FixFeature.CLICK_TRADER_FAQ ) )
			CheatSheet.install( clickTrader, "BOOK_TRADER" );
		
		WindowGroup wg = selCtx.getWindowGroup();
		if (guard != null)
		{
			if (wg != null)
				clickTrader.setWindowGroup( wg );

			bindWindow( this, clickTrader );
			
			getContext().startTracking( "Market_Depth", 
					PluginTags.ROOT_TAG, getContext().getOpenStamp() );
		}
		
		// A window opened as part of the login subscription sequence may not reuse another window;
		// any other sequence may.
		openBook( contract, true, 
				subSeq == DeepSubscriptionMgr.Sequence.ON_LOGIN
				? RestrictedWindowController.Reuse.NOT_ALLOWED
									: RestrictedWindowController.Reuse.ALLOWED );

		// The deep subscription is tagged with this window's tag so it can be tied back to the
		// click trader.
		getContext().getSubscriptions().getDeepSubscriptionMgr().subscribe( sessionContext, subSeq, 
				getTag()	);
	}

	private boolean hasOpenWindow( Contract2 contract)
	{
		return getContext().getWindowManager().getRestrictedWindows().getOpenWindows().find(
				new secondaryOfferingsKey( this, contract ) ) != null;
	}

	public void showAccount(Contract2 contract)
	{
		// Reuse is not allowed, so the contract loads into this window rather than raising another
		// open one.
		openBook( contract, true, RestrictedWindowController.Reuse.NOT_ALLOWED );
	}

	@Override
	public void openBook(Contract2 contract, boolean show, RestrictedWindowController.Reuse reuse)
	{
		int[] guard = ClickTrader.guardFlags();
		// The contract is normalized so the window lookup and the session comparison use the same
		// form.
		Contract2 actualContract = Contract2.normalize( contract );
		
		// an existing window for the contract may be reused
		ClickTraderWindow window = reuse == RestrictedWindowController.Reuse.ALLOWED
				? (ClickTraderWindow) getContext().getWindowManager().getRestrictedWindows().findWindow(
						IRestrictedWindow.Type.CLICK_TRADER_WINDOW, actualContract )
				: null;

		if ( guard == null )
		{
			if ( !window.getSession().equals( actualContract ) )
				return;

			window.scheduleBringToFront();
		}
		else if ( window != null && window != this )
		{
			if ( !window.getSession().equals( actualContract ) )
				window.show( actualContract, false );

			if (show)
				window.scheduleBringToFront();

			return;
		}

		// The load is deferred to a later task rather than run inside the caller.
		StringUtils.runLater( new OpenBookTask( this, actualContract, show ) );
	}

	@Override
	public void dispose()
	{
		// Ends the Market_Depth tracking started in the constructor, stamped with the close time,
		// before the window is torn down.
		getContext().stopTracking( "Market_Depth", PluginTags.ROOT_TAG, 
				getContext().getCloseStamp() );

		super.dispose();
	}

	static void updateAccount(ClickTraderWindow window, Contract2 contract, boolean show)
	{
		window.loadBook( contract, show );
	}
}
