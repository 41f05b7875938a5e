/*
 * Renders a market data column that shows an instrument's price change, absolute or percent per
 * m_showPercent, which create fixes. extractValue formats the snapshot change. Under a custom base
 * from PriceCalculator it swaps in the calculated change and puts calculated and reported values
 * into the shared dataTracker, which getToolTipText uses for its popup. applyColors and
 * colorComponent color cells up or down by comparing last price with base price, falling back to
 * the sign of fund data. numericValueOf computes the same change as a number for metric ranges.
 */
package jcolumn;

import feature.customspread.DynamicColorColumn;
import feature.reuters2.mutualfunds.FundField;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import torlerel.FieldTick;
import torlerel.Sentinel;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.ChangeMode;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import jcolumn.misclagprices.ChangeColumnBase;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.basic.IRowsMetrics.MetricRange;
import jtable.basic.MetricColumn;
import jtable.overline.OverlineDataType;

import jutils.ColorPalette;
import jutils.StringUtils;
import veldaren.plaf.ColorTransforms;
import trader.common.PriceCalculator;
import trader.common.tag.Tags;
import twslaunch.jutils.CollectionUtils2;
import jtable.basic.IColumn;

/**
 * Shows the absolute or percent change of the price
 */
public class ChangeColumn extends ChangeColumnBase implements FundamentalsNotification, DynamicColorColumn, ColumnAware, MetricColumn {

	/**
	 * Returned by getUnits; the two lists differ only in the change unit.
	 */
	private static final List<MarketDataUnit> absoluteUnits = listOf(
	    MarketDataUnit.CHANGE, MarketDataUnit.LAST_PRICE, MarketDataUnit.CLOSE_PRICE);

	private static final List<MarketDataUnit> percentUnits = listOf(
	    MarketDataUnit.CHANGE_PCT, MarketDataUnit.LAST_PRICE, MarketDataUnit.CLOSE_PRICE);

	/**
	 * If it is equal true, then all dynamic colors are switch off ( regardless of layout properties
	 * ).
	 */
	private boolean m_prohibitDynamicColors;

	/**
	 * One tracker per column, shared by all rows: extractValue feeds it for custom-base rows and
	 * the tooltip popup reads from it.
	 */
	private transient BotAction dataTracker = new BotAction();
	@Override
	public boolean isProhibitDynamicColors() {
		return m_prohibitDynamicColors;
	}
	
	@Override
    public OverlineDataType getOverlineDataType() {
	    return OverlineDataType.MARKET_DATA;
	}
	
	/**
	 * sentinels for fields
	 */
	private transient Sentinel[] fundTicks = new Sentinel[] {
	    new FieldTick(FundField.PERCENT_CHANGE.getId()), new FieldTick(FundField.NET_CHANGE.getId())
	};

    

	@Override
	public Sentinel[] getSentinels() {
        // Both sentinels tick on fund change fields, so fund updates reach this column.
        return fundTicks;
    }

    @Override
	public boolean isDynamicColorable() {
		return true;
	}

	@Override
	public void setProhibitDynamicColors(boolean prohibitDynamicColors) {
		m_prohibitDynamicColors = prohibitDynamicColors;
	}

    @Override
    public CellColoringRule getCellColoringRule(Object object) {
        return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }
    
    @Override
    public CellDelayDataNotifyRule getDelayNotifyRule(final Object obj) {
        return CellDelayDataNotifyRule.NOTIFY;
    }


    /**
     * Leaves m_showPercent false and sets no alignment, width or identifier.
     */
    private ChangeColumn() {
		super(0, 1174, ColumnType.MARKET_DATA);
	}
	
	private ChangeColumn(int columnID, boolean bpercent) {
		super(columnID, bpercent ? 1175 : 1174, ColumnType.MARKET_DATA);
		m_showPercent = bpercent;
		setAlignment(SwingConstants.RIGHT);
		// Percent columns are 80 wide, absolute ones 70.
		setWidth(m_showPercent ? 80 : 70);
		
		setIdentifier(Tags.CHANGE_COLUMN_TIP.format(
		    new String[]{
		        m_showPercent ? Language.getString("Change_%") : Language.getString("Change")}));
	}

	public static ChangeColumn create(boolean m_percentAllowed) {
	    // A percent column gets column id 16, an absolute one id 8.
	    if (m_percentAllowed)
	        return new ChangeColumn(16, true);
	    else
	        return new ChangeColumn(8, false);
    }
	
	@Override
	public void initialize(ClientContext context, Layout layout, int id) {
		super.initialize(context, layout, getColumnId());
	}
	
	@Override
	public String getHeaderText() {
	    return m_showPercent ? Language.getString("Change_%") : Language.getString("Change");
	}

	@Override
	protected void applyColors(Component component, OrderRow row) {

		// Defaults are applied first so that an early return below leaves plain column colors
		// rather than those from an earlier render.
		setForegroundColor(component, getForeground());
		setBackgroundColor(component, getBackground());
		
		if (m_prohibitDynamicColors) {
			return;
		}
		InstrumentState state = getInstrumentState(row);
		if (InstrumentState.isUnavailable(state)) {
			return;
		}
		colorComponent(state, component, row.getTopView(), row.getLayout(), m_showPercent);
	}

	@Override
	public final Object extractValue(OrderRow row) {
        if (isReleaseMode()) {
    		InstrumentState state = getInstrumentState(row);
    		if (InstrumentState.isUnavailable(state)) {
    			return null;
    		}
    		ChangeMode changeMode = m_showPercent ? ChangeMode.PERCENT : ChangeMode.ABSOLUTE;
    
    		String value = state.getSnapshot(row.getTopView()).format(changeMode);
    		// Under a custom base the displayed value becomes the calculated change, and both
    		// variants go to dataTracker for the tooltip.
    		if (PriceCalculator.isCustomBase(state.getPriceKey(), row.getLayout())) {
    			String calculatedvalue = PriceCalculator.formatChange(state.getPriceKey(), changeMode, state
    					.getSnapshot(row.getTopView()));
    			Map<String, Object> map = new HashMap<String, Object>();
    			if (!StringUtils.isEmpty(calculatedvalue))
    			    map.put(Tags.CALCULATED_CHANGE.getText(), calculatedvalue);
    			if (!StringUtils.isEmpty(value))
    			    map.put(Tags.REPORTED_CHANGE.getText(), value);
    			dataTracker.putValues(map, row);
    			dataTracker.setRow(row);
    			value = calculatedvalue;
    		}
    		// In an active layout a numeric percent value is wrapped, e.g. "1.25" becomes
    		// "(1.25)".
    		if (getLayout() != null && getLayout().isActive() && m_showPercent && StringUtils.isNumeric(value)) {
    			value = "(" + value + ")";
    		}
    		// The fund fallback runs after the wrapping step, so fund text is never parenthesized.
    		if (value == null) {
    		    if (state.getFundData() != null)
    		        value = fundFor(state, m_showPercent).getText();   
    		}
    		return value;
        }
        return null;
	}

    /**
     * Callers must check that fund data is non-null first.
     */
    private final static feature.reuters2.mutualfunds.FundValue fundFor(InstrumentState state, boolean bpercent) {
        FundField field = bpercent ? FundField.PERCENT_CHANGE : FundField.NET_CHANGE;
        return state.getFundData().get(field);         
    }

	@Override
	public String getToolTipText(CellContext ctx, Object object, MouseEvent event) {
	    // Own handling applies only in release mode when the base tooltip is null. A custom base
	    // shows the dataTracker popup and still returns null, passing the mouse event only when
	    // the tracker holds values; otherwise the superclass tooltip is used.
	    String value = getValueToolTip(ctx, (OrderRow) object);
	    if (isReleaseMode() && value == null) {
            
	    if (PriceCalculator.isCustomBase(((OrderRow) object).getPriceKey(), ((OrderRow) object).getLayout())) {
	        scanner.sidecar.gradient.GradientPopup dataAccessor = new TagPopupGradient(Tags.CHANGE_DETAILS,
                    dataTracker);
	        dataAccessor.setRow((OrderRow)object);
	        if (!CollectionUtils2.isEmpty(dataTracker.getValues())) {
	            dataAccessor.setMouseEvent(event);
	        }
	        dataTracker.showPopup(dataAccessor, ctx, (OrderRow)object);
	    } else
	      value = super.getToolTipText(ctx, object, event); 
	    }
    return value;
	}
    

	@Override
	public void renderValue(CellContext ctx, Object object, Component component, boolean isSelected,
			boolean hasFocus) {
        OrderRow row = (OrderRow) object;
        Contract2 inst = row.getContract();
		if (isReleaseMode()) {
    		// The renderer learns the contract before default rendering; outside release mode
    		// nothing is rendered.
    		if (component instanceof PriceTextRenderer ) {
    		    ((PriceTextRenderer)component).updateEC(inst);
    		}
    		super.renderValue(ctx, object, component, isSelected, hasFocus);
            applyRowColors(row, component);
        }
	}

	public static void colorComponent(InstrumentState state, Component component,
			TopView view, Layout layout, boolean format) {
	// White is only the starting foreground; applyUpDownColors overrides it.
	component.setForeground(Color.white);
	TickSnapshot snapshot = state.getSnapshot(view);
	double basePrice = PriceCalculator.isCustomBase(state.getPriceKey(), layout) ? PriceCalculator.getBasePrice(
		snapshot, state.getPriceKey()) : snapshot.getBasePrice();
	double lastPrice = snapshot.getLastPrice();
	// Example: base 100, last 101 colors up and returns. When prices are equal, the state is
	// hidden, the base is invalid or the snapshot is undefined, control falls through to fund
	// data.
	if (!state.isHidden()) {
		if (InstrumentState.isValidPrice(basePrice)) {
		    if (snapshot.isDefined()) {
				if (lastPrice != basePrice) {
					applyUpDownColors(component, layout, lastPrice > basePrice);
					return;
				}
			}
		}
    }
    if (state.getFundData() == null)
        return;
    // Only a Double fund value sets a color, by its sign; any other type leaves the colors
    // unchanged.
    Comparable fundResult = fundFor(state, format).getValue(false);
    if (fundResult instanceof Double) {
        applyUpDownColors(component, layout, StringUtils.isPositive(((Double)fundResult).doubleValue()));
    }    
	}

	private static void applyUpDownColors(Component component, Layout layout, boolean up) {
		// An active layout sets only UIManager foregrounds; an inactive one sets a layout-resolved
		// background and then a foreground derived from the current one.
		boolean active = layout != null && layout.isActive();
		if (up) {
			ColorPalette.markUp(component);
			if (active) {
				component.setForeground(UIManager.getColor("BASE.up.foreground"));
			} else {
				component.setBackground(ColorTransforms.resolve(layout, ".ExtremeUp", component  .getBackground()));
			}
		} else {
			ColorPalette.markDown(component);
			if (active) {
				component.setForeground(UIManager.getColor("BASE.down.foreground"));
			} else {
				component.setBackground(ColorTransforms.resolve(layout, ".ExtremeDown", component  .getBackground()));
			}
		}

		if (!active) {
			component.setForeground(ColorTransforms.resolve(layout, ".UpDownColumnFg", component
					.getForeground()));
		}
	}

	@Override
	public String getTagText() {
		return Tags.CHANGE_TAG.getText();
	}

    @Override
    public MetricRange getMetricRange() {
        // The percent column reports a PCT range, the absolute column a NUMERIC one.
        return m_showPercent ? MetricRange.PCT : MetricRange.NUMERIC;
    }

    @Override
    public boolean isRanged() {
        return true;
    }
    
    @Override
    public List<MarketDataUnit> getUnits() {
        return m_showPercent ? percentUnits : absoluteUnits;
    }

    @Override
    protected double numericValueOf(OrderRow order) {
        InstrumentState instrumentState = getInstrumentState(order);
        TickSnapshot snapshot = instrumentState.getSnapshot(order.resolveView(instrumentState.getPriceKey()));
        // A snapshot without a last price or a valid base price yields Double.MAX_VALUE instead of a change.
        double basePrice = PriceCalculator.isCustomBase(instrumentState.getPriceKey(), order.getLayout())
            ? PriceCalculator.getBasePrice(snapshot, instrumentState.getPriceKey()) : snapshot.getBasePrice();
        if (!snapshot.hasLast() || !InstrumentState.isValidPrice(basePrice) || (m_showPercent && basePrice == 0)) {
            return Double.MAX_VALUE;
        }
        // Example: base 50, last 51 gives 1.0 absolute or 2.0 percent; a zero base was excluded
        // above to avoid dividing by zero.
        double change = snapshot.getLastPrice() - basePrice;
        return m_showPercent ? change / basePrice * 100 : change;
    }
}
