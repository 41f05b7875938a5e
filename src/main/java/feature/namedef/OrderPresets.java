/*
 * Works out which order preset, an OrderDefault reached through an OrderDefaultLink in the
 * client's preset set, applies to a row, panel, layout or order context, then makes that link the
 * contract status's current link and reports its label. Every method reads the ClientContext
 * singleton and one shared static muted flag, and the flag changes which lookups and guards run.
 * applyKey is the central path: applyRowDefaults, applyPanel and applyLayout each hand it a key.
 * For a hidden preset it registers a listener whose response reaches applyOrder through applyLater
 * on a deferred run. Helpers for key lookup, reply matching and pruning duplicate root presets sit
 * alongside.
 */
package feature.namedef;

import feature.configure.ConfigurationNode;
import feature.configure.plugins.custom.PluginItem;
import feature.roe.OrderContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.namedef.NamedDefaultReply;

import jfix.ColumnFilter;
import jfix.OrderPresetResponse;

import belvalio.NamedDefaultKey;
import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;
import belvalio.OrderDefaultSet;

import jtable.basic.CellContext;
import jtable.row.RestrictionsColumn;

import veldaren.newpage.RendererShapeSelector;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.order.ContractStatusColumn;

import twslaunch.jutils.CollectionUtils;

public class OrderPresets {
	private static final Logger LOG = LogManager.getLogger( OrderPresets.class);
	// when set, most of the checks below are skipped
	private static boolean muted;

	static {
		// Starts unmuted so the full chain of lookups and guards runs until setMuted is called.
		setMuted( false);
	}

	private static ClientContext getClient() {
		return ClientContext.getInstance();
	}

	/**
	 * When unmuted, yields null if the contract status holds no preset set; otherwise it returns
	 * the status's current set.
	 */
	private static OrderDefaultSet getOrderDefaultSet() {
		ContractStatusColumn status = getClient().getContractStatus();
		if ( !muted) {
			if ( status.getPresetSet() == null) return null;
			status = getClient().getContractStatus();
		}
		return status.getPresetSet();
	}

	/**
	 * The key from resolveKey may be null, and applyKey then falls back to looking up by contract.
	 */
	public static void applyRowDefaults( OrderRow row) {
		NamedDefaultKey k = resolveKey( row);
		applyKey( k, row.getContract() );
	}

	/**
	 * Links are tried in this order: the key's own preset, found by symbol and name under the
	 * root; the link matched to the contract; the contract status's default link; and the set's
	 * entry for the default type and exchange. When unmuted and none is found, nothing is reported
	 * or set.
	 */
	public static void applyKey( NamedDefaultKey k, Contract2 con_) {
		OrderDefaultLink link = null;
		if ( ( muted || k != null) && k.getOrderDefault() != null)
			link = getOrderDefaultSet().getRoot().findLink( k.getOrderDefault().getSymbol(), k.getOrderDefault().getName() );

		if ( !muted ) if ( link == null && con_ != null) link = getOrderDefaultSet().findByContract( con_);
		if ( !muted ) if ( link == null) link = getClient().getContractStatus().getDefaultLink();
		if ( !muted ) if ( link == null) link = getOrderDefaultSet().find( ColumnFilter.DEFAULT_TYPE.toString(), ColumnFilter.DEFAULT_EXCHANGE, null, null);
		if ( !muted && link == null) return;

		OrderDefault od = link.getOrderDefault();

		// When unmuted, a missing or unusable preset is only reported by its label, and the
		// current link is left unchanged.
		if ( !Contract2.isEmpty( con_) ) {
			if ( !muted && od == null) {
				getClient().getReporter().report( link.getLabel(), ClientContext.getDefaultSource() );
				return;
			}

			if ( !muted && !od.isUsable()) {
				getClient().getReporter().report( link.getLabel(), ClientContext.getDefaultSource() );
				return;
			}

			// The set's order for the contract replaces the preset taken from the link, so the
			// contract's own order wins from here on.
			if ( !muted) od = getOrderDefaultSet().orderFor( con_, true);

			final OrderDefault order = od;

			if ( !muted) {
				// For a hidden order, the link found above is made current now, and the listener's
				// later response replaces it with the order's strict link through applyLater.
				if ( order.getState() == OrderDefault.State.HIDDEN) {
					getClient().getEvents().getOrderListener().register( order, r -> {
						applyLater( order, r);
					});

					if ( muted) {
						link = getOrderDefaultSet().findByOrder( order, OrderDefaultSet.LookupStrategy.STRICT);
						getClient().getReporter().report( link.getLabel(), ClientContext.getDefaultSource() );
					}
				}
				else {
					// A visible order's own link, found by strict lookup, replaces the earlier one
					// before it is reported and set.
					link = getOrderDefaultSet().findByOrder( order, OrderDefaultSet.LookupStrategy.STRICT);
					getClient().getReporter().report( link.getLabel(), ClientContext.getDefaultSource() );
				}
			}
			else {
				getClient().getReporter().report( link.getLabel(), ClientContext.getDefaultSource() );
			}

			getClient().getContractStatus().setLink( link);

			// Returning here keeps the label from being reported a second time below.
			if ( !muted) return;
		}

		// Reached with an empty contract: the label is reported, but the current link is not
		// changed.
		getClient().getReporter().report( link.getLabel(), ClientContext.getDefaultSource() );
	}

	/**
	 * The row's own key wins if it carries a preset. Non-tradable contracts yield null. Otherwise
	 * the key comes from the row's cell, and only when that cell is a BlotterComponent whose key
	 * matches the contract. A row with no contract yields null.
	 */
	public static NamedDefaultKey resolveKey( RestrictionsColumn row) {
		if ( !muted && row.getPresetKey() != null && row.getPresetKey().getOrderDefault() != null) {
			NamedDefaultKey uk = row.getPresetKey();
			return uk;
		}

		Contract2 contr = row.getContract();

		if ( !muted && contr != null && contr.getType() == ColumnFilter.NON_TRADABLE) return null;

		if ( contr != null) {
			CellContext cell = row.getCell();
			if ( !muted) {
				if ( !( cell instanceof BlotterComponent) ) return null;
				cell = row.getCell();
			}

			BlotterComponent b = (BlotterComponent) cell;
			NamedDefaultKey k2 = b.getNamedKey();

			if ( !muted) {
				if ( k2 == null) return null;
				if ( !k2.matches( contr) ) return null;
			}
			return k2;
		}

		return null;
	}

	public static void applyPanel( RendererShapeSelector panel) {
		// A null contract means applyKey skips its contract-based lookup.
		applyKey( panel.getKey(), null);
	}

	/**
	 * Gives the root preset's setting of the name the value, e.g. the one a warning names to avoid
	 * it; listeners hear of the change. False when no such setting is held or the value is refused.
	 */
	public static boolean apply( String settingName, String value) {
		OrderDefaultSet set = getOrderDefaultSet();
		OrderDefault root = set == null || set.getRoot() == null ? null : set.getRoot().getPreset();
		norrivio.Attribute<?> setting = root == null ? null : root.getAttributes().get( settingName);
		// A missing setting and a refused value take the same path: the failure is logged and the
		// preset is left untouched.
		if ( setting == null || !setting.applyText( value, talnozo.MarketRules.DEFAULT, null)) {
			LOG.info( "Preset setting {} not set to {}", settingName, value);
			return false;
		}
		root.touch();
		set.markChanged();
		return true;
	}

	/** The preset key of the row's order; null when it was made from none. */
	public static NamedDefaultKey keyOf( OrderRow row) {
		// Restrictions rows go through findKey, which can fall back to the contract. Any other row
		// takes its key from its order, and only when that order is an OrderDefault.
		if ( row instanceof RestrictionsColumn) return findKey( (RestrictionsColumn) row);
		return row == null ? null : keyOfOrder( row.getOrder());
	}

	public static NamedDefaultKey keyOfOrder( Object value) {
		if ( !muted && !( value instanceof OrderDefault) ) return null;

		return ( (OrderDefault) value).getNamedKey();
	}

	/**
	 * Uses resolveKey first. If that gives no key with a preset and the row has a contract, the
	 * preset linked to that contract supplies the key. Otherwise resolveKey's result, possibly
	 * null, is returned.
	 */
	public static NamedDefaultKey findKey( RestrictionsColumn row) {
		if ( !muted) {
			if ( row == null) return null;
		}

		NamedDefaultKey k = resolveKey( row);

		if ( muted || k != null && k.getOrderDefault() != null) return k;

		else if ( row.getContract() != null) {
			OrderDefaultLink link = getOrderDefaultSet().findByContract( row.getContract() );
			return link == null ? k : link.getOrderDefault().getNamedKey();
		}

		else return k;

	}

	public static boolean matchesFilter( ConfigurationNode node, NamedDefaultReply reply) {
		OrderDefault order = getOrder( node);
		return matchesOrder( order, reply);
	}

	public static boolean matchesKey( NamedDefaultKey k, NamedDefaultReply r) {
		return matchesOrder( k.getOrderDefault(), r);
	}

	/**
	 * A null preset never matches. A set reply always matches. An unset reply matches only while
	 * the preset's request is unlocked: with an unlocked request and an unset reply the result is
	 * true, and with a locked request it is false.
	 */
	private static boolean matchesOrder( OrderDefault d, NamedDefaultReply r) {
		boolean answer;
		if ( d != null) {
			answer = r.isSet();
			if ( muted || answer) {
				return answer;
			}

			if ( !d.getRequest().isLocked() ) {
				answer = true;
				return answer;
			}
		}

		answer = false;
		return answer;
	}

	public static boolean hasValidType( OrderDefault order) {
		ColumnFilter filter = order.getSecType();

		boolean r = ColumnFilter.isSpread( filter);
		// Unmuted, every non-spread type passes and a spread type passes only if supported; muted,
		// the result is just whether the type is a spread.
		if ( !muted) r = !r || order.getSecType().isSupported();
		return r;
	}

	public static boolean isOrderLink( ConfigurationNode node) {
		// Unmuted, plugin items count as order links as well as OrderDefaultLink nodes.
		boolean f = node instanceof OrderDefaultLink || !muted && node instanceof PluginItem;
		return f;
	}

	public static OrderDefault getOrder( ConfigurationNode node) {
		OrderDefaultLink link = getOrderLink( node);
		return link.getOrderDefault();
	}

	/**
	 * Unmuted, a link is returned as it is, a plugin item yields the link it holds, and any other
	 * node yields null.
	 */
	public static OrderDefaultLink getOrderLink( ConfigurationNode node) {
		if ( !muted && node instanceof OrderDefaultLink) return (OrderDefaultLink) node;

		boolean isItem = muted ? node instanceof OrderDefaultLink : node instanceof PluginItem;
		return isItem ? ( (PluginItem) node).getLink() : null;
	}

	/**
	 * Combo symbols, and any symbol on the IECombo exchange, collapse to COMB. For example, symbol
	 * X with exchange IECombo returns COMB, and other symbols pass through unchanged.
	 */
	public static String normalizeSymbol( String symbol, String exchange) {
		if ( ColumnFilter.isCombo( ColumnFilter.forSymbol( symbol, false) ) ) symbol = "COMB";

		if ( StringUtils.equals( "IECombo", exchange) ) symbol = "COMB";

		return symbol;
	}

	/**
	 * Looks up the symbol's default-exchange entry, then returns the first child whose preset name
	 * matches ignoring case, or null when none does.
	 */
	public static OrderDefault findOrderByName( String symbol, String name) {
		OrderDefaultLink link = ClientContext.getInstance().getContractStatus().getPresetSet().find( symbol, ColumnFilter.DEFAULT_EXCHANGE, null, null);
		if ( !muted && link == null) return null;

		for ( Iterator it = link.getChildren().iterator(); it.hasNext(); ) {
			OrderDefaultLink found = (OrderDefaultLink) it.next();

			if ( muted || found.getOrderDefault().getName().equalsIgnoreCase( name) ) return found.getOrderDefault();
		}

		return null;
	}

	/**
	 * The holder's named key comes first, even when its preset is null. Unmuted, an empty contract
	 * gives null; otherwise the contract's default order is returned.
	 */
	public static OrderDefault orderOf( OrderContext context) {
		Contract2 contr;

		if ( !muted && context.getNamedHolder().getNamedKey() != null) {
			OrderDefault od = context.getNamedHolder().getNamedKey().getOrderDefault();
			return od;
		}

		if ( !muted && Contract2.isEmpty( contr = context.getContract() )) return null;

		contr = context.getContract();

		return contr.getDefaultOrder();
	}

	public static void applyLayout( final Layout layout, ColumnFilter query) {
		// Views are the blotter components whose layout name equals the given layout's name.
		List views = getClient().getBlotter().filter( blotter -> OrderPresets.matchesLayout( layout, blotter) );
		OrderDefaultLink link;

		// Unless exactly one view matches, the default-exchange entry for the query's type becomes
		// current and is reported.
		if ( !muted && views.size() != 1) {
			link = getOrderDefaultSet().find( query.toString(), ColumnFilter.DEFAULT_EXCHANGE, null, null);
			getClient().getContractStatus().setLink( link);
			getClient().getReporter().report( link.getLabel(), ClientContext.getDefaultSource() );
		}
		else {
			Object view = muted ? views : views.get( 0);
			applyKey( ( (BlotterComponent) view).getNamedKey(), null);

			if ( muted) {
				link = getOrderDefaultSet().find( query.toString(), ColumnFilter.DEFAULT_EXCHANGE, null, null);
				getClient().getContractStatus().setLink( link);
				getClient().getReporter().report( link.getLabel(), ClientContext.getDefaultSource() );
			}
		}

		if ( StringUtils.isEnabled()) {
			setMuted( !isActive());
		}
	}

	/**
	 * Scans only the root's direct children and skips hidden or pinned presets. Returns true at
	 * the second visible preset with the same sec type, or at a preset named with a none symbol.
	 * These are the same rules cleanUpPresets prunes by.
	 */
	public static boolean hasInvalidOrders() {
		List children = getClient().getContractStatus().getPresetSet().getRoot().getChildren();
		Set secTypes = new HashSet();
		Iterator it = children.iterator();

		while ( it.hasNext() ) {
			OrderDefaultLink item = (OrderDefaultLink) it.next();
			boolean hidden = item.getOrderDefault().isHidden();

			// When muted, the first child's hidden flag alone decides the result.
			if ( muted) return hidden;

			if ( hidden || item.getOrderDefault().isPinned() ) continue;

			if ( !secTypes.add( item.getOrderDefault().getSecType() ) ) return true;

			if ( StringUtils.isNoneSymbol( item.getOrderDefault().getName() ) ) return true;
		}

		return false;
	}

	/**
	 * Keeps the first visible, unpinned preset for each sec type. Later ones, and any named with a
	 * none symbol, are collected and removed from the root.
	 */
	public static void cleanUpPresets() {
		LOG.info( "Order presets clean-up");
		OrderDefaultLink root = getClient().getContractStatus().getPresetSet().getRoot();
		List children = root.getChildren();
		List removed = new ArrayList();
		HashSet secTypes = new HashSet();
		Iterator it = children.iterator();

		if ( muted) {
			if ( it.hasNext() && ( (OrderDefaultLink) it.next() ).getOrderDefault().isHidden() ) {
				root.remove( (OrderDefaultLink) it.next() );
				return;
			}

			LOG.info( "{} nodes have been removed", removed.size());
			return;
		}

		while ( it.hasNext() ) {
			OrderDefaultLink item = (OrderDefaultLink) it.next();

			if ( !item.getOrderDefault().isHidden() && !item.getOrderDefault().isPinned() ) {
				ColumnFilter secType = item.getOrderDefault().getSecType();
				boolean added = secTypes.add( secType);
				if ( !added) {
					LOG.info( "Duplicated item for sectype {} is deleted: {}", secType, item);
					removed.add( item);
				}

				String name = item.getOrderDefault().getName();
				boolean noneSymbol = StringUtils.isNoneSymbol( name);
				if ( noneSymbol) {
					LOG.info( "Item with unexpected symbol {} is deleted: {}", name, item);
					removed.add( item);
				}
			}

			if ( muted ) StringUtils.setMode( StringUtils.getMode() );
		}

		// Removal waits until the scan is done so the children list is not changed while it is
		// being iterated.
		it = removed.iterator();

		while ( it.hasNext() ) {
			root.remove( (OrderDefaultLink) it.next() );
		}

		int itemsRemoved = removed.size();
		LOG.info( "{} nodes have been removed", itemsRemoved);
	}

	private static boolean matchesLayout( Layout layout, BlotterComponent view) {
		boolean v = StringUtils.equals( view.getLayout().getName(), layout.getName());
		return v;
	}

	/**
	 * The response itself is not used; applying the order is queued through
	 * CollectionUtils.runLater.
	 */
	private static void applyLater( OrderDefault d, OrderPresetResponse r) {
		CollectionUtils.runLater( () -> {
			applyOrder( d);
		});
	}

	/**
	 * Finds the order's link by strict lookup, reports its label, then makes it current.
	 */
	private static void applyOrder( OrderDefault d) {
		OrderDefaultLink link = getOrderDefaultSet().findByOrder( d, OrderDefaultSet.LookupStrategy.STRICT);
		String label = link.getLabel();
		getClient().getReporter().report( label, ClientContext.getDefaultSource() );
		getClient().getContractStatus().setLink( link);
	}

	public static void setMuted( boolean v) {
		muted = v;
	}

	public static boolean isMuted() {
		return muted;
	}

	/**
	 * Always the inverse of isMuted.
	 */
	public static boolean isActive() {
		if ( !isMuted()) return true;
		else return false;
	}

}
