/*
 * Base table layout for the option combo's leg table. It holds columns keyed by fixed integer ids,
 * and subclasses add the columns and implement the trading class, prices and open/close toggles.
 * Chain data arrives through updateLegs, updateExpiries and updateStrikes. Font metrics arrive
 * through update or updateFontMetrics, which resize every OptionLegColumn before relayout. The
 * visibility setters here call layoutChanged only when a shown state actually flips. The static
 * helpers compute cell values and top views for a contract without touching layout state.
 */
package trader.option.combo;

import java.awt.FontMetrics;
import java.util.Collection;
import java.util.Map;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.DelayedData;

import jcolumn.ColumnGroup;
import jcolumn.ColumnSpec;

import jsecdef.ChainContract;
import jsecdef.StrikeOption;

import belvalio.DisplayType;

import jtable.basic.IColumn;
import jtable.row.JtsTableLayout;

import jutils.StringUtils;

public abstract class OptionComboLayout extends JtsTableLayout {

	public static final String LAYOUT_NAME= "OPTION_COMBO_LAYOUT";

	public static final ColumnGroup COMBO_LEG_GROUP= new ColumnGroup(new ColumnSpec(1, "Combo_Leg"));
	public static final ColumnGroup GREEKS_GROUP= new ColumnGroup(new ColumnSpec(2, "Greeks"));

	/**
	 * Ids are matched against getColumnId by getColumnById and mapped to classes by
	 * createLegColumn. They must stay unique among the layout's columns, since lookups return the
	 * first match.
	 */
	public static final int SIDE_COLUMN= 0;
    public static final int RATIO_COLUMN= 1;
    public static final int EXPIRY_COLUMN= 2;
    public static final int STRIKE_COLUMN= 3;
    public static final int PUT_CALL_COLUMN= 4;
    public static final int MULTIPLIER_COLUMN= 5;
    public static final int OPEN_CLOSE_COLUMN= 6;
    public static final int TRADING_CLASS_COLUMN= 7;
    public static final int BID_PRICE_COLUMN= 8;
    public static final int ASK_PRICE_COLUMN= 9;
    public static final int DELETE_COLUMN= 10;
    public static final int DELTA_PRICE_COLUMN= 11;
    public static final int BID_ASK_PRICE_COLUMN= 12;
    public static final int BID_ASK_SIZE_COLUMN= 13;
    public static final int REMOVE_LEG_COLUMN= 14;
    public static final int DELAYED_FROZEN_COLUMN= 15;
    public static final int THETA_PRICE_COLUMN= 16;
    public static final int GAMMA_PRICE_COLUMN= 17;
    public static final int VEGA_PRICE_COLUMN= 18;
    public static final int TIME_VALUE_COLUMN= 19;
    public static final int COLLAPSE_ICON_COLUMN= 20;
	
	/**
	 * Same value as THETA_PRICE_COLUMN, so both names select the theta price column.
	 */
	static final int THETA_COLUMN= 16;
	
	/**
	 * Indent of 2 spaces.
	 */
	static final String INDENT= "  ";
	
    private FontMetrics m_fontMetrics;
	
	@Override
	public String getName() {
		return LAYOUT_NAME;
	}

	public String getLayoutName() {
		return getName();
	}

	@Override
	public String getPackageName() {
		return OptionComboLayout.class.getPackage().getName();
	}

	@Override
	public abstract void setTradingClassShown(boolean shown);

	public abstract void setPricesShown(boolean shown);

	public abstract void setOpenCloseShown(boolean shown);
	
	public OptionLegColumn<?> getLegColumn(int id) {
		IColumn<?,?> column= getColumnById(id);
		// Uses the layout's own column when it is an OptionLegColumn, otherwise a new instance
		// from createLegColumn that is not added to the layout. An id with no mapping yields null.
		OptionLegColumn<?> legColumn= column instanceof OptionLegColumn? (OptionLegColumn<?>)column: createLegColumn(id);
		if(legColumn != null) {
			// The flag comes from shouldRefreshOnSet, false here, and the base setRendererEnabled
			// ignores false.
			legColumn.setRendererEnabled(shouldRefreshOnSet());
		}
		return legColumn;
	}

	/** The columns that show calculated prices: delta, theta, gamma, vega and time value. */
	private static final int[] PRICING_COLUMNS= {DELTA_PRICE_COLUMN, THETA_PRICE_COLUMN, GAMMA_PRICE_COLUMN,
			VEGA_PRICE_COLUMN, TIME_VALUE_COLUMN};

	private boolean m_pricingEnabled= true;
	/** The pricing columns that were shown when pricing was switched off, to show them again. */
	private final java.util.Set<Integer> m_hiddenPricing= new java.util.HashSet<>();

	public boolean isPricingEnabled() {
		return m_pricingEnabled;
	}

	/**
	 * Switches the calculated price columns: off hides those shown and remembers them, on shows
	 * again the ones it hid. Columns the user hid stay hidden; relayout runs only on a change.
	 */
	public void setPricingEnabled(boolean enabled) {
		// Repeated calls with the same value return here, so m_hiddenPricing is filled only on a
		// real switch off and drained only on a real switch on.
		if(m_pricingEnabled == enabled) {
			return;
		}
		m_pricingEnabled= enabled;
		boolean changed= false;
		// Example: with delta and vega shown and theta hidden, switching off hides ids 11 and 18
		// and records them. Switching on shows only 11 and 18 again, and remove empties the set,
		// so theta stays hidden.
		for(int id:PRICING_COLUMNS) {
			IColumn<?,?> column= getColumnById(id);
			if(column == null) {
				continue;
			}
			if(!enabled && column.shown()) {
				column.setShown(false);
				m_hiddenPricing.add(id);
				changed= true;
			} else if(enabled && m_hiddenPricing.remove(id)) {
				column.setShown(true);
				changed= true;
			}
		}
		if(changed) {
			layoutChanged();
		}
	}

	/** The columns of the greeks group: delta, theta, gamma and vega. */
	private static final int[] GREEKS_COLUMNS= {DELTA_PRICE_COLUMN, THETA_PRICE_COLUMN, GAMMA_PRICE_COLUMN,
			VEGA_PRICE_COLUMN};

	/** Shows or hides the greeks columns; relayout runs only on a change. */
	public void setGreeksShown(boolean shown) {
		// Unlike setPricingEnabled, this neither reads nor updates m_hiddenPricing, and columns
		// the layout lacks are skipped.
		boolean changed= false;
		for(int id:GREEKS_COLUMNS) {
			IColumn<?,?> column= getColumnById(id);
			if(column != null && column.shown() != shown) {
				column.setShown(shown);
				changed= true;
			}
		}
		if(changed) {
			layoutChanged();
		}
	}

	/**
	 * Feeds the renderer flag in getLegColumn; returning true has setRendererEnabled(true) called
	 * on each column it returns.
	 */
	public boolean shouldRefreshOnSet() {
		return false;
	}

	protected IColumn<?,?> getCollapseIconColumn() {
		return getColumnById(COLLAPSE_ICON_COLUMN);
	}
	
	public boolean isShowingFrozen() {
		return false;
	}
	
	public void setCollapseIconShown(boolean shown) {
		IColumn<?,?> column= getCollapseIconColumn();
		// Relayout runs only when the layout has a collapse icon column whose shown state differs.
		if(column != null && column.shown() != shown) {
			column.setShown(shown);
			layoutChanged();
		}
	}

	private OptionLegColumn<?> createLegColumn(int id) {
		// Each call builds a fresh column; every id constant has a case, and any other value
		// returns null.
		switch(id) {
		case SIDE_COLUMN: return new SideColumn();
		case RATIO_COLUMN: return new RatioColumn();
		case EXPIRY_COLUMN: return new ExpiryColumn();
		case STRIKE_COLUMN: return new StrikeColumn();
		case PUT_CALL_COLUMN: return new PutCallColumn();
		case MULTIPLIER_COLUMN: return new MultiplierColumn();
		case OPEN_CLOSE_COLUMN: return new OpenCloseColumn();
		case TRADING_CLASS_COLUMN: return new TradingClassColumn();
		case BID_PRICE_COLUMN: return new BidPriceColumn();
		case ASK_PRICE_COLUMN: return new AskPriceColumn();
		case DELETE_COLUMN: return new DeleteColumn();
    	case DELTA_PRICE_COLUMN: return new DeltaPriceColumn();
    	case BID_ASK_PRICE_COLUMN: return new BidAskPriceColumn();
    	case BID_ASK_SIZE_COLUMN: return new BidAskSizeColumn();
    	case THETA_PRICE_COLUMN: return new ThetaPriceColumn();
    	case GAMMA_PRICE_COLUMN: return new GammaPriceColumn();
    	case VEGA_PRICE_COLUMN: return new VegaPriceColumn();
    	case TIME_VALUE_COLUMN: return new TimeValueColumn();
    	case REMOVE_LEG_COLUMN: return new RemoveLegColumn();
    	case COLLAPSE_ICON_COLUMN: return new CollapseIconColumn();
		case DELAYED_FROZEN_COLUMN: return new DelayedFrozenIndicatorColumn();
		}
		return null;
	}

	/**
	 * Passes the options to the columns that consume them, then schedules a layout update.
	 */
	@SuppressWarnings("unchecked")
	public <T extends ChainContract> void updateLegs(ComboContext context, Collection<T> options) {
		// Only columns implementing LegConsumer receive the options, in layout order. The layout
		// update is queued through StringUtils.runLater, not run inline, after all of them have
		// processed.
		for(IColumn<?,?> column:this) {
			if(column instanceof LegConsumer) {
				((LegConsumer)column).process(options);
			}
		}
		StringUtils.runLater(new LayoutUpdateTask(this, context));
	}

    public void updateStrikes(Map<LegKey, StrikeOption[]> options) {
        OptionLegColumn<?> column = getLegColumn(STRIKE_COLUMN);
        if (column != null) {
            ((StrikeColumn) column).setStrikes(options);
        }
    }
    
    public void refreshStrikes(Map<LegKey, StrikeOption[]> options) {
		OptionLegColumn<?> column = getLegColumn(STRIKE_COLUMN);
        if (column != null) {
            ((StrikeColumn) column).mergeStrikes(options);
        }
    }

    /**
     * Update expires and then strikes.
     */
    public void updateExpiries(Map<LegKey, StrikeOption[]> options) {
		OptionLegColumn<?> column= getLegColumn(EXPIRY_COLUMN);
		if (column != null) {
			// The keys keep the map's iteration order, so a sorted map gives sorted expiries.
			LegKey[] expiriesAvailable = options.keySet().stream().toArray(i -> new LegKey[i]);
			((ExpiryColumn) column).setOptions(expiriesAvailable);
        }
		// Strikes follow the expiries from the same map, and are set even when no expiry column is
		// found.
		updateStrikes(options);
    }

    /** Same as {@link #updateFontMetrics}. */
    public void update(ComboContext context, FontMetrics fontMetrics) {
        updateFontMetrics(context, fontMetrics);
    }

    /** The last metrics supplied, or null before the first update. */
    public FontMetrics getFontMetrics() {
        return m_fontMetrics;
    }

    /**
     * Update layout to apply updated font metrics. 
     */
	public void updateFontMetrics(ComboContext context, FontMetrics fontMetrics) {
        // A null argument keeps the last metrics. Before any metrics arrive the method returns
        // without resizing or relayout; after that, every call resizes all OptionLegColumn columns
        // and relayouts.
        if (fontMetrics != null) {
            this.m_fontMetrics = fontMetrics;
        }
        if (this.m_fontMetrics == null) {
            return;
        }
		for(IColumn<?,?> column:this) {
			if(column instanceof OptionLegColumn) {
				((OptionLegColumn<?>)column).updateWidth(context, this.m_fontMetrics);
			}
		}
		layoutChanged();
	}
    
    public static Object getCellValue(ComboContext context, OptionLegColumn<?> column, ComboLeg leg) {
    	Object value;
    	if(column instanceof PairColumn) {
    		String[] elements= getPairValues(context, (PairColumn)column, leg);
            // Pair values are joined by " x " with nulls as empty text: {"1.25", null} gives "1.25
            // x ", and an empty contract gives "".
            value = elements!= null? StringUtils.nullToEmpty(elements[0]) + " " + "x"
            	+ " " + StringUtils.nullToEmpty(elements[1]):
                	"";
    	}
    	else {
    		value = column.getValue(leg);
    	}
		
		return value;
    }

	public static String[] getPairValues(ComboContext context, PairColumn column, ComboLeg leg) {
		Contract2 contract = leg.getContract();
		String[] elements = null;
		// An empty contract is never passed to pairValuesOf; the result stays null, which
		// getCellValue turns into empty text.
		if (!Contract2.isEmpty(contract)) {
			elements= column.pairValuesOf(contract);
		}
		return elements;
	}

	public static TopView resolveTopView(Contract2 contract, TopView currentView) {
		// Empty contracts and contracts with a fixed top view keep the current view, and so do
		// display-dependent contracts while the display type is not NORMAL.
		if (Contract2.isEmpty(contract) || contract.hasFixedTopView()) {
			return currentView;
		}
		if (contract.isDisplayDependent()) {
			ClientContext settings= getSettings();
            if (settings.getDisplaySettings().getDisplayType() != DisplayType.NORMAL) {
				return currentView;
            }
		}
		// In both branches a delayed contract gives DELAYED_FROZEN and any other keeps the current
		// view; directed data does not change the result. Example: FROZEN with a delayed contract
		// gives DELAYED_FROZEN, while REGULAR with a live one stays REGULAR.
		if (currentView == TopView.FROZEN) {
			currentView= contract.hasDirectedData() ? 
					DelayedData.isDelayed(contract) ? TopView.DELAYED_FROZEN : TopView.FROZEN
					: DelayedData.isDelayed(contract) ? TopView.DELAYED_FROZEN 
						: currentView; 
		} else {
			if (DelayedData.isDelayed(contract)) {
                currentView = TopView.DELAYED_FROZEN;
            }
		}
		return currentView;
	}

	public void setDelayedFrozenShown(boolean shown) {
		IColumn<?,?> column= getColumnById(DELAYED_FROZEN_COLUMN);
		// Does nothing when the column with this id is not a DelayedFrozenIndicatorColumn, and
		// triggers no relayout.
		if(column instanceof DelayedFrozenIndicatorColumn) {
			((DelayedFrozenIndicatorColumn)column).setFrozen(shown);
		}
	}
	
	private static ClientContext getSettings() {
		return ClientContext.instance();
	}

	/** The column model the leg table shows the layout's columns in. */
	public javax.swing.table.TableColumnModel rows() {
		return toColumnModel();
	}

	/** The table follows changes of the layout's columns. */
	public void addListener(jtable.basic.TableView<?> table) {
		addColumnListener(table);
	}

	public void removeListener(jtable.basic.TableView<?> table) {
		removeColumnListener(table);
	}

	/** The layout's column with the id; null when it has none. */
	public IColumn<?,?> getColumnById(int id) {
		// Linear search in layout order that skips null entries.
		for (IColumn<?,?> column : this) {
			if (column != null && column.getColumnId() == id) {
				return column;
			}
		}
		return null;
	}

	/** Lays the columns out again and tells the layout's listeners. */
	public void layoutChanged() {
		refreshLayout();
	}

	@Override
	public String title() {
		return getName();
	}
}
