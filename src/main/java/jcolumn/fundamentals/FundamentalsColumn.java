/*
 * Base for table columns that show one company ratio per row, read from the fundamentals ratings
 * cached on each row's contract. Each column is bound to a ratio definition at construction, and
 * initialize resolves that definition again from its field key before building the header text and
 * tooltip. getValue formats the ratings for display, while getSortValue and getRatioDistance turn
 * them into numbers, with Double.MAX_VALUE standing for a row without data. Permission checks, the
 * permission tooltip and the selector category all read the fundamentals entitlement of the shared
 * ClientContext instance. Subclasses supply the ratio and column type and may override formatRatio
 * and ratioValue.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatingsSource;
import feature.company.ratios.RatioDefinition;
import feature.company.ratios.RatioHelper;
import feature.messages.Messages;
import feature.messages.Message2;
import feature.selector.SelectorKind;
import feature.selector.SelectorCategory;
import feature.ssoserver.SsoAction;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jclient.DataNotAvailableRenderer.SubscriptionPossibility;
import jclient.TopView;
import jclient.LabelTextSync;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.ChildOrder;
import jclient.record.RecordKey;
import jclient.record.CurrencySelector;

import jcolumn.Layout;
import jcolumn.ColumnType;
import jcolumn.ColumnSpec;
import jcolumn.SortableColumnMarker;
import jcolumn.ColumnAware;
import jcolumn.ColumnSelectable;
import jcolumn.ChartWarningLabels;
import jcolumn.sort.SnapshotSortableTickerColumn;

import pelbetec.selection.GroupSelector;

import belvalio.WindowGroup;

import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.CellContext;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.StringUtils;
import jtable.basic.IColumn;

public abstract class FundamentalsColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker,
        OverlineHost, ChartWarningLabels, ColumnSelectable, ColumnAware {
    
    /**
     * One shared array returned by both getRequiredTicks and defaultTickers, so either role asks
     * for FUNDAMENTAL_RATIOS data.
     */
    public static final Sentinel[] requiredFields = new Sentinel[]{TorleRelType.FUNDAMENTAL_RATIOS};
    
	/**
	 * Set once in the constructor from the definition's fieldKey and never reassigned afterwards.
	 */
	private String m_fieldKey;
	
	/**
	 * Transient, so it can be absent after deserialization; initialize restores it from m_fieldKey
	 * before the headers are built.
	 */
	private transient RatioDefinition ratio;
	private static StringUtils[] flagStates = null;

	/** The session the column belongs to. */
	static ClientContext appContext() {
		return ClientContext.getInstance();
	}

	public static void setFlagStates(StringUtils[] flagStates) {
		FundamentalsColumn.flagStates = flagStates;
	}

	public static StringUtils[] getFlagStates() {
		return flagStates;
	}

	protected RatioDefinition getRatio() {
        return ratio;
    }

    public String getFieldKey() {
		return m_fieldKey;
	}

	@Override
	public SelectorKind getSelectorKind() {
		// Extended fundamentals selector category only when the entitlements include extended
		// fundamentals, otherwise the basic one.
		return appContext().entitlements().hasExtendedFundamentals() ? //
				SelectorCategory.FUNDAMENTALS_EXTENDED : SelectorCategory.FUNDAMENTALS_BASIC;
	}

	@Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.FUNDAMENTALS;
    }
    
    @Override
    public Sentinel[] getRequiredTicks() {
        return requiredFields;
    }

    @Override
    public Sentinel[] defaultTickers() {
        return requiredFields;
    }

    @Override
    public CellColoringRule getCellColoringRule(Object columnType) {
        return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }
	
	/**
	 * For subclasses that name no column type; they get ColumnType.FUNDAMENTALS_DEFAULT.
	 */
	public FundamentalsColumn(int resId, int alignment, RatioDefinition def) {
		this(resId, alignment, def, ColumnType.FUNDAMENTALS_DEFAULT);
	}
	
	public FundamentalsColumn(int resId, int alignment, RatioDefinition def, ColumnSpec type) {
		super(resId, alignment,type);
		ratio = def;
		// def must be non-null: fieldKey() is called on it here, so a null definition throws
		// NullPointerException during construction.
		m_fieldKey = ratio.fieldKey();
	}

	@Override
	public boolean hasPermission() {
		return appContext().entitlements().fundamentalsEntitlement().isRestricted() != (flagStates == null);
	}
	
	@Override
	public boolean showsPermissionHint() {
		return appContext().entitlements()
				.fundamentalsEntitlement().isRestricted();
	}

	@Override
	public Message2 getPermissionMessage() {
		return Messages.FUNDAMENTALS_PERMISSION;
	}

	@Override
	public String getPermissionUrl() {
		return SsoAction.urlFor(
				appContext().entitlements()
						.fundamentalsEntitlement().ssoAction());
	}
	
	@Override
	public void initialize(ClientContext rec, Layout layout, int i) {
		boolean l = FundamentalsColumn.getFlagStates() != null;
		super.initialize(rec, layout, defaultWidth());
		// Looks the definition up by key instead of trusting the transient field, so the headers
		// below always have a definition to read.
		ratio = RatioDefinition.forKey(m_fieldKey);
		StringBuilder sb = new StringBuilder();
		// Header tooltip is HTML with the bold display name followed by the description as a new
		// paragraph, e.g. <html><b>Name</b><p>Text</html>.
		sb.append("<html><b>").append(ratio.displayName()).append("</b>").append("<p>").append(ratio.description()).append("</html>");
		setHeaderToolTip(sb.toString());
		setHeaderText(ratio.shortName());
		setAlignment(JLabel.RIGHT);
		if (l)
			StringUtils.restoreState(StringUtils.currentState());
	}
	
    @Override
	public void onClick(CellContext c, Object selItem, MouseEvent source) {
		boolean AB = FundamentalsColumn.getFlagStates() != null;
		boolean isRow = selItem instanceof OrderRow;
		if (!AB) {
			if (!isRow)
				return;
			isRow = source.getSource() instanceof Component;
		}
		// When the event source is a Swing component, the details view opens in that component's
		// window group; otherwise the group is null.
		WindowGroup group = isRow ? GroupSelector.groupOf((Component) source.getSource()) : null;
		appContext().controllers().fundamentalsDetails().show((OrderRow) selItem, group);
	}

	@Override
	public void configureRenderer(CellContext context, Object obj, Component c, boolean selected, boolean focused) {
		boolean l = FundamentalsColumn.getFlagStates() != null;
		super.configureRenderer(context, obj, c, selected, focused);
		decorateCell((OrderRow) obj, c);
		if (!StringUtils.isInitialized()) {
			FundamentalsColumn.setFlagStates(new StringUtils[2]);
		}
	}
	
    @Override
    public final boolean usesSnapshot() {
        return true;
    }

    @Override
	public Object getValue(OrderRow row) {
		// With flagStates null, the result stays null when fundamentals are not enabled, the
		// contract has no ratios, or the cached ratings for this row's record key are empty.
		String result = null;
		boolean x = FundamentalsColumn.getFlagStates() != null;
		Contract2 contract = row.contract();
		boolean enabled = appContext().entitlements().fundamentalsEntitlement().isEnabled();
		if (!x) {
			if (!enabled)
				return result;
			enabled = RatioHelper.hasRatios(contract);
		}
		if (enabled) {
			RatingsSource c = contract.fundamentalsCache()
					.ratiosForRow(recordKeyFor((Object) row)).ratings();
			if (!RatingsSource.isEmpty(c))
				result = formatRatio(c, row);
		}
		return result;
	}
	
	/**
	 * Hook for subclasses to change how ratings render; the default formats this column's ratio in
	 * the context of the row's top view.
	 */
	protected String formatRatio(RatingsSource c, OrderRow pe) {
		return c.format(ratio, pe.topView());
	}
	
	/**
	 * Sort number for a row; with flagStates null, a special row, a missing row table, an
	 * unsubscribed unloaded table, disabled fundamentals, no ratios or empty ratings all give
	 * Double.MAX_VALUE, which compares above any finite ratio.
	 */
	public double getRatioDistance(OrderRow row) {
		boolean l = FundamentalsColumn.getFlagStates() != null;
		Contract2 contract = row.contract();

		if (!l) {
			if (isSpecialRow(row) && Contract2.isSpecial(contract))
				return Double.MAX_VALUE;
			if (row.rowTable() == null)
				return Double.MAX_VALUE;
		}
		
		boolean b = row.rowTable().isLoaded();
		if (!l) {
			if (!b) {
				SubscriptionPossibility possibility = LabelTextSync.subscriptionPossibility((CurrencySelector) (ChildOrder) row, contract);
				if (possibility == SubscriptionPossibility.NOT_SUBSCRIBED)
					return Double.MAX_VALUE;
			}
			b = appContext().entitlements().fundamentalsEntitlement().isEnabled();
			if (!b)
				return Double.MAX_VALUE;
			b = RatioHelper.hasRatios(contract);
		}

		if (b) {
			RatingsSource c = contract.fundamentalsCache().ratiosForRow(recordKeyFor((Object) row)).ratings();
			if (!RatingsSource.isEmpty(c))
				return ratioValue(c, row);
		}
		return Double.MAX_VALUE;
	}
	
	/**
	 * Numeric counterpart of formatRatio, also overridable; both read the same ratio against the
	 * row's top view.
	 */
	protected double ratioValue(RatingsSource c, OrderRow pe) {
		return c.value(ratio, pe.topView());
	}
	
	/**
	 * Static variant for callers outside a table row: reads ratings by the given record key
	 * through ratiosFor and formats any definition, returning null when fundamentals are disabled
	 * or, with flagStates null, when the contract has no ratios or the ratings are empty.
	 */
	public static String formatRatioFor(RatioDefinition def, Contract2 contract, RecordKey p, TopView table) {
		boolean l = FundamentalsColumn.getFlagStates() != null;
		boolean enabled = appContext().entitlements()
				.fundamentalsEntitlement().isEnabled();
		if (!l) {
			if (!enabled)
				return null;
			enabled = RatioHelper.hasRatios(contract);
		}
		if (!enabled)
			return null;
		RatingsSource c = contract.fundamentalsCache().ratiosFor(p).ratings();
		if (!l && RatingsSource.isEmpty(c))
			return null;
		return c.format(def, table);
	}
	
	@Override
	protected final double getSortValue(OrderRow row) {
		double result = Double.MAX_VALUE;
		if (appContext().entitlements().fundamentalsEntitlement().isEnabled()) {
			result = getRatioDistance(row);
		}
		return result;
	}

	/** The tooltip that replaces the inherited one: the permission hint while the user is not entitled. */
	protected String explicitToolTip(CellContext c, Object selVal) {
		// Restricted or disabled fundamentals both show the permission message; null lets
		// getCellToolTip fall back to the inherited tooltip.
		return showsPermissionHint() || !appContext().entitlements().fundamentalsEntitlement().isEnabled()
				? getPermissionMessage().message() : null;
	}

	@Override
	public String getCellToolTip(CellContext c, Object selVal, MouseEvent tipSource) {
		boolean l = FundamentalsColumn.getFlagStates() != null;
		String s = explicitToolTip(c, selVal);
		if (!l && s == null)
			s = super.getCellToolTip(c, selVal, tipSource);
		return s;
	}
	static {
		setFlagStates((StringUtils[]) null);
	}
}
