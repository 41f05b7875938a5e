/*
 * Routes a contract picked in the UI to a destination, and also hashes pairs of strings with
 * SHA-1. addToWatchlist tries these targets in order: the active blotter component; a watchlist
 * whose key instrument appears in the source component's container; a preferred or any editable
 * watchlist; and finally the default watchlist from PercentLookupImpl. Each watchlist step goes
 * through confirmAndAdd, and its boolean result decides whether the next step runs. The class
 * keeps no state of its own, and each call reads the watchlists afresh from the default
 * WatchlistDatabase storage.
 */
package feature.watchlist.storage;

import feature.bot.ui.Checks;
import feature.configure.plugins.custom.panel.CustomPanels;
import feature.watchlist.Watchlist;
import feature.watchlist.WatchlistDatabase;
import feature.watchlist.WatchlistList;
import feature.watchlist.WatchlistManager;
import feature.watchlist.WatchlistDatabase$Storage;

import java.awt.Component;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JFrame;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;
import trader.qx.PercentLookupImpl;
import trader.qx.QuotePanel;
import trader.qx.TransparentPanelFactory;
import trader.qx.WatchlistKey;
import trader.qx.WatchlistKeys;

public final class WatchlistActions
{
	private static final Logger LOG = LogManager.getLogger(WatchlistActions.class);

	// aux class
	private WatchlistActions()
	{
	}

	/**
	 * Feeds the UTF-8 bytes of both strings into one SHA-1 digest back to back with no separator,
	 * so only their concatenation matters: ("ab","c") and ("a","bc") hash alike. The digest is
	 * then folded by digestToLong.
	 */
	public static long hashStrings(String s1, String s2)
	{
		try
		{
			// SHA-1 is an algorithm every Java platform must provide, so the checked exception
			// below is only rethrown as an unchecked one.
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			Charset charset = Charset.forName("UTF-8");
			md.update(s1.getBytes(charset));
			md.update(s2.getBytes(charset));
			byte[] digest = md.digest();
			return digestToLong(digest);
		}
		catch (NoSuchAlgorithmException e)
		{
			// should never happen
			throw new IllegalStateException("should never happen");
		}
	}

	public static long currentKey()
	{
		return CalendarDate.currentTime();
	}

	/**
	 * Reads the first 16 of the 20 digest bytes as two big-endian longs (ByteBuffer's default
	 * order) and XORs them, so the last 4 bytes are not used. Negating the absolute value makes
	 * the result never positive: zero stays zero, and Long.MIN_VALUE stays itself under both abs
	 * and negation.
	 */
	private static final long digestToLong(byte[] digest)
	{
		ByteBuffer byteBuffer = ByteBuffer.wrap(digest);
		LongBuffer longBuffer = byteBuffer.asLongBuffer();
		long l1 = longBuffer.get(0);
		long l2 = longBuffer.get(1);
		return -Math.abs(l1 ^ l2);
	}

	/** Adds the contract to a watchlist for the component, as addToWatchlist. */
	public static void addContract(Contract2 contract, Component sourceJComponent)
	{
		addToWatchlist(contract, sourceJComponent);
	}

	public static void addToWatchlist(Contract2 contract, Component sourceJComponent)
	{
		WatchlistList watchlists = WatchlistDatabase.getWatchlists(WatchlistDatabase$Storage.DEFAULT);
		if (LOG.isTraceEnabled())
		{
			WatchlistKey.dump(watchlists);
		}

		Set<WatchlistKey> sideKeys = WatchlistKeys.collect(watchlists);
		List<?> sourceFinancialInstruments = WatchlistKey
				.collectInstruments(WatchlistKey.findContainer(sourceJComponent));
		// Keeps the keys whose instrument is also listed in the source component's container. A
		// preferred key wins, otherwise any of them is taken, and the result is null when none
		// match.
		Set<WatchlistKey> uniqueKeys = sideKeys.stream()
				.filter(k -> containsInstrument(sourceFinancialInstruments, k))
				.collect(Collectors.toSet());
		WatchlistKey uniqueSideKey = uniqueKeys.stream()
				.filter(WatchlistKey::isPreferred)
				.findFirst()
				.orElse(uniqueKeys.stream().findAny().orElse(null));
		boolean symbolAccepted = false;
		ClientContext clientContext = ClientContext.getInstance();
		BlotterComponent activeComponent = clientContext.getWindowManager().getActiveComponent();
		// the active component takes the ticker first when it can accept it
		if (activeComponent != null && (activeComponent.isTickerTarget() || activeComponent.canAddTickers()))
		{
			String result = Checks.addToPanel(contract, activeComponent,
					target -> showAddResult(clientContext, target));
			// Any result other than this exact message counts as added, so the component is marked
			// dirty and no watchlist is touched.
			if (!result.equals("Ticker was not added to watchlist"))
			{
				activeComponent.setDirty(true);
				return;
			}
		}
		// Each later step runs only while no earlier step has accepted the symbol.
		if (uniqueSideKey != null)
		{
			Watchlist watchlist = uniqueSideKey.getWatchlist();
			symbolAccepted = confirmAndAdd(contract, watchlist);
		}
		if (!symbolAccepted)
		{
			// The second choice ignores the source container and picks among all editable keys,
			// again preferring a preferred key and taking any otherwise.
			Set<WatchlistKey> editableKeys = sideKeys.stream()
					.filter(WatchlistKey::isEditable)
					.collect(Collectors.toSet());
			WatchlistKey sideKey = editableKeys.stream()
					.filter(WatchlistKey::isPreferred)
					.findAny()
					.orElse(editableKeys.stream().findAny().orElse(null));
			if (sideKey != null)
			{
				Watchlist watchlist = sideKey.getWatchlist();
				symbolAccepted = confirmAndAdd(contract, watchlist);
			}
		}
		if (!symbolAccepted)
		{
			// This is the last resort, so its result is not checked because nothing follows it.
			Watchlist watchlist = PercentLookupImpl.getDefaultWatchlist();
			confirmAndAdd(contract, watchlist);
		}
	}

	/**
	 * A QuotePanel target is named by its model's display name, and any other component by its
	 * title.
	 */
	private static void showAddResult(ClientContext clientContext, BlotterComponent results)
	{
		JFrame frame = clientContext.getMainFrame();
		String text;
		if (results instanceof QuotePanel)
		{
			text = Tags.ADDED_TO_WATCHLIST
					.format(new String[] { ((QuotePanel) results).getModel().getDisplayName() });
		}
		else
		{
			text = Tags.ADDED_TO_PANEL.format(new String[] { results.getTitle() });
		}
		StringUtils.showMessage(frame, text);
	}

	/**
	 * Checks if the instrument can be added to the given watchlist and, on success, selects the watchlist and
	 * shows a confirmation
	 * 
	 * @param instrument
	 * @param filteredWatchlist
	 * @return true if instrument validation successfully passed, false otherwise
	 */
	private static boolean confirmAndAdd(Contract2 instrument, Watchlist filteredWatchlist)
	{
		String errorMsg;
		// A watchlist whose content has a panel factory is validated against that panel, otherwise
		// against the watchlist itself through Checks.validate.
		TransparentPanelFactory symbolPanel = filteredWatchlist.getContent().getPanelFactory();
		if (symbolPanel != null)
		{
			errorMsg = Checks.validateForPanel(symbolPanel.getPanel(), instrument);
		}
		else
		{
			errorMsg = Checks.validate(instrument, false, filteredWatchlist);
		}
		// Checks decides what counts as an error message. On success the watchlist is selected in
		// the active pane of WatchlistManager before custom panels are refreshed and the message
		// is shown.
		boolean symbolAccepted = !Checks.isError(errorMsg);
		if (symbolAccepted)
		{
			WatchlistManager.getInstance().getActivePane().select(filteredWatchlist);
			CustomPanels.refresh();
			StringUtils.showMessage(ClientContext.getInstance().getMainFrame(),
					Tags.ADDED_TO_WATCHLIST.format(new String[] { filteredWatchlist.getName() }));
		}
		return symbolAccepted;
	}

	/**
	 * Matching uses List.contains, so it depends on the equals method of the instruments.
	 */
	private static boolean containsInstrument(List<?> instruments, WatchlistKey evaluatedItem)
	{
		return instruments.contains(evaluatedItem.getInstrument());
	}

}
