/*
 * Base for portfolio table columns, which are keyed by a numeric column id. A header click toggles
 * the column's sort direction in a `PositionTableModel`. Prices for a position are formatted by
 * resolving the contract (a combo leg where one applies), applying an alert adjustment, and then
 * formatting by market rules or with the plain value formats. The final `renderCell` and
 * `getCellTooltip` pick a subclass hook from the kind of row, and `renderCell` then sets the font.
 * Cell clicks change the row selection in the model.
 */
package jalrotor.portfolio;

import feature.combo.position.ComboPositionAggregation;
import feature.configure.data_holders.avgprice.AvgPriceDecorator;
import feature.font.FontType;

import jalrotor.AccountColumn;
import jalrotor.AccountNames;
import jalrotor.Comparable;
import jalrotor.base.UiStyle;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.math.RoundingMode;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.PriceTextRenderer;
import jclient.TimeValuePosition;

import jalrorio.ComboLeg;

import talnozo.MarketRules;

import belvalio.IPriceFormatter;

import jtable.basic.CellContext;
import jtable.basic.TableView;

import jutils.StringUtils;

import jalrotor.portfolio.Position;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public abstract class PortfolioTableColumn extends AccountColumn {
    public static final int COLUMN_ID_1= 1;
    public static final int COLUMN_ID_2= 2;
    public static final int COLUMN_ID_3= 3;
    public static final int COLUMN_ID_4= 4;
    public static final int COLUMN_ID_5= 5;
    public static final int COLUMN_ID_6= 6;
    public static final int COLUMN_ID_7= 7;
    public static final int COLUMN_ID_8= 8;
    public static final int COLUMN_ID_9= 9;
    public static final int COLUMN_ID_10= 10;
    public static final int COLUMN_ID_11= 11;
    public static final int COLUMN_ID_12= 12;
    public static final int COLUMN_ID_13= 13;
    public static final int COLUMN_ID_14= 14;
    public static final int COLUMN_ID_15= 15;
    public static final int COLUMN_ID_16= 16;
    
    protected static final TableCellRenderer PRICE_RENDERER= new PriceTextRenderer();

    /**
     * Sort direction is kept per column instance and flips on repeated clicks.
     */
    private transient boolean sortAscending= false;
    
    private  transient int columnId;
    
    /**
     * Created lazily, the first time a rounded price with average-price decoration is drawn.
     */
    private transient AvgPriceHelper avgPriceHelper;
    
    @Override
    public int getColumnId() {
        return columnId;
    }
    
    protected final static ClientContext client() {
        return ClientContext.current();
    }
    
    protected PortfolioTableColumn( Tag headerTag, Tag tooltipTag, int colId, int width) {
        this( headerTag.getName(), tooltipTag.getName(), colId, width);
    }
    
    protected PortfolioTableColumn( String headerKey, String tooltipKey, int columnId, int width) {
        super( headerKey, tooltipKey, width);
        
        this.columnId= columnId;
    }
    
    @Override
    public void onHeaderClick( TableView table, MouseEvent e) {
        // Example: the first click on a column sorts ascending. A second click, while the model is
        // still sorted by this id, sorts descending. Clicking another column and then this one
        // again resets it to ascending.
        PositionTableModel model= table.getModel() instanceof PositionTableModel ? (PositionTableModel)table.getModel() : null;
        if (model == null) {
            return;
        }
        if (model.isSorted() && model.getSortColumnId() == columnId) {
            sortAscending= !sortAscending;
        }
        else {
            sortAscending= true;
        }
        model.sortBy(sortAscending, columnId);
    }
    
    protected PortfolioPosition toRow( Object row) {
        // Rows are expected to be `PortfolioPosition`; any other row type fails the cast.
        return (PortfolioPosition)row;
    }
    
    protected void renderText( int columnId, String text, Component c) {
        super.renderText( columnId, text, c, false);
    }
    
    // an alert applies when alerts are on, the symbol is not filtered out and an adjustment exists for it
    protected boolean isAlert(double price, String symbol) {
		// `Double.MAX_VALUE` means no price. The checks run in order and stop at the first false
		// one, so the adjuster is asked only when all the earlier checks pass.
		return price != Double.MAX_VALUE
				&& ClientContext.alertsEnabled()
				&& !StringUtils.matchesFilter(symbol, client().getSettings()
						.getAlertFilter())
				&& getAdjuster().hasAdjustment(symbol);
	}
    
    protected void formatPrice( Object row, double price, Component c) {
        formatPrice( row, price, c, false, null);
    }

    protected String formatPrice( Object row, double price, Component c, boolean roundedPrice, RoundingMode rm) {
        return formatPrice( row, price, c, roundedPrice, false, rm);
    }
    
    protected String formatPrice( Object row, double price, Component c, boolean roundedPrice, boolean halfEvenStyle, RoundingMode rm) {
        return formatPrice( row, price, c, roundedPrice, halfEvenStyle, rm, false);
    }
    
    /**
     * Returns the text that was shown, or null when no contract is defined; in that case nothing
     * is rendered.
     */
    protected String formatPrice( Object row, double price, Component c, boolean roundedPrice, boolean halfEvenStyle, RoundingMode rm, boolean wholeNumberFractions) {
        double modPrice=price;
    	PortfolioPosition pos= (PortfolioPosition)row;
        String text= null;
        Contract2 account= pos.getAccount();
        // For a position row under a combo (bag) contract, the leg matching the item id supplies
        // the contract, so the leg's formatting rules apply. When no leg matches, the bag itself
        // is kept.
        if (!Contract2.isUndefined(account) && account.isBag() && pos.isPositionType()) {
            ComboLeg leg= account.getComboLegs().findLeg( pos.getItem().getId());
            if (leg != null) {
                account= leg.getContract();
            }
        }

        // The renderer gets the contract even when the method returns early just below.
        if (c instanceof PriceTextRenderer) {
            ((PriceTextRenderer)c).updateEC(account);
        }
        
        if (Contract2.isUndefined(account)) {
            return text;
        }
        // Example: a price of 500 with a multiplier of 100 is formatted as 5.
        if (account.isBag() && pos.getAggregation() == ComboPositionAggregation.BACKOUT) {
            modPrice /= account.getMultiplier();
        }
        
        IPriceFormatter pf= client().getFormatter(account);
        boolean setToolTipText= false;
        
        // The alert check and the adjustment use the original `price`. A result of
        // `Double.MAX_VALUE` means no adjustment, and the unadjusted value is kept.
        if (isAlert(price, pos.getSymbol())) {
            double adjusted= getAdjuster().adjustPrice( price, pos.getSymbol());
            if (adjusted != Double.MAX_VALUE) {
                modPrice=adjusted;
                setToolTipText=true;
            }
        }
        boolean showAvgPrice= false;
        
        final MarketRules mr= account.getMarketRules();
        
        // There are three paths. A formatter that is not rules-based formats directly. Rules-based
        // formatting with `roundedPrice` uses the market rules. Any other case uses the plain
        // `AccountNames` formats.
        if( !pf.isRulesBased()) {
            text= pf.format( modPrice, mr);
        } else if (roundedPrice) {
            boolean forTable= true;
            int N= client().getConfig().getDisplaySettings().getDecimalDigits();
            // Default rules are used when there are no market rules. They are also used when there
            // is no component, the rules have no custom format and the half-even style is off.
            if (mr == null || (c == null && !mr.isCustomFormat() && !halfEvenStyle)) {
                text= MarketRules.DEFAULT_RULES.format( modPrice);
            } else if (N != 0 && !halfEvenStyle) {
                if (wholeNumberFractions) {
                    text= mr.formatFractional( modPrice, rm, forTable, false);
                } else {
                    text= mr.formatRounded( modPrice, rm, forTable, false);
                }
                showAvgPrice= c instanceof PriceTextRenderer;
            } else {
                double value= modPrice;
                // A whole number on a fractional market is read as a numerator. Example: 16 with
                // denominator 32 becomes 0.5.
                if (StringUtils.isWholeNumber(modPrice) && mr.isFractional()) {
                    value= modPrice / mr.getFractionDenominator();
                }
                double rounded;
                // Any other rounding mode, including null, falls through to `mr.round`.
                if (rm == RoundingMode.HALF_EVEN) {
                    rounded= mr.roundHalfEven( value);
                } else if (rm == RoundingMode.UP) {
                    rounded= mr.roundToTick( value, true);
                } else if (rm == RoundingMode.DOWN) {
                    rounded= mr.roundToTick( value, false);
                } else {
                    rounded= mr.round( value);
                }
                text= mr.formatContract( rounded, account, forTable);
                
                // The denominator's digits after the first are appended. Example: denominator 32
                // appends "2" when the text contains a decimal point.
                if (halfEvenStyle && mr.isFractional()) {
                    if (StringUtils.containsDecimal( text)) {
                        text += String.valueOf( mr.getFractionDenominator()).substring( 1);
                    }
                }
            }
        } else {
            // An adjusted price is shown with the formatted original price as its unit text.
            text= setToolTipText ? 
                    AccountNames.formatWithUnit( modPrice, AccountNames.formatValue( price)) : AccountNames.formatValue( modPrice);
        }
        
        if (c != null) {
            // Every subclass renders here with `COLUMN_ID_4` as the column id.
            renderText( COLUMN_ID_4, text, c, setToolTipText);
            TimeValuePosition.applyContract(c, account);
            if (showAvgPrice) {
                if (c instanceof PriceTextRenderer) {
                    if( avgPriceHelper == null) {
                        avgPriceHelper= new AvgPriceHelper( this, null);
                    }
                    // The helper receives the unadjusted price.
                    avgPriceHelper.update( price, rm);
                    ((PriceTextRenderer)c).setText( text);
                    AvgPriceDecorator.decorate( (PriceTextRenderer)c, pos, avgPriceHelper, mr, false);
                }
            }
        }
        return text;
    }
    
    protected void renderPrice( int columnId, double price, String symbol, Component c) {
		if (isAlert(price, symbol)) {
			double tmp = getAdjuster().adjustPrice(price, symbol);
			if (tmp != Double.MAX_VALUE) {
				boolean wholeNumber = client().getPriceSettings().isWholeNumbers();
				// With whole numbers on, the value is rounded. Example: 12.6 shows as 13. The
				// `true` flag marks an adjusted price.
				super.renderText(columnId,
						wholeNumber ? AccountNames.formatWhole(Math.round(tmp)) :
						AccountNames.formatWithUnit(tmp, AccountNames.formatValue(price)),
						c, true);
				return;
			}
		}
		super.renderText(
				columnId,
				client().getPriceSettings().isWholeNumbers() ? 
						AccountNames.formatWhole(Math.round(price)) : AccountNames.formatValue(price),
				c, false);
	}
    
    /**
     * Only columns implementing jalrotor.Comparable with tooltips allowed get a tooltip, and only
     * while an alert applies.
     */
    protected String getTooltip( double price, String symbol) {
		if (!(this instanceof Comparable) || !((Comparable) this).isTooltipAllowed()) {
			return null;
		}
		if(!isAlert( price, symbol)) {
			return null;
		}
		// The tooltip text is built from this column's header text and the alert filter setting.
		return Tags.TOOLTIP_FORMAT.format(new String[] { getHeaderText(),
				client().getSettings().getAlertFilter() });
	}
    
    @Override
    public final void renderCell( CellContext context, Object row, Component c, boolean hasFocus, boolean isSelected) {        
        PortfolioPosition pos= toRow( row);  
        // Rows with an item go to `decorateCell` and the others go to `prepareCell`; both hooks do
        // nothing unless a subclass overrides them.
        if( pos.hasItem()) {
            decorateCell( context, row, c, hasFocus, isSelected);
        } else {
            prepareCell( context, row, c, hasFocus, isSelected);
        }
        // A style font set on the model is used as is. Otherwise the size of the small font for
        // the model's font type (`ACCOUNT_FRAME` outside a `PositionTableModel`) is applied to the
        // component's font. The whole small font is set when the component has no font.
        if( context instanceof PositionTableModel && ((PositionTableModel)context).getStyle()!=null && 
                ((PositionTableModel)context).getStyle().font()!=null)
            c.setFont( ((PositionTableModel)context).getStyle().font());
        else {
            FontType fontType=context instanceof PositionTableModel?
                    ((PositionTableModel)context).getFontType() : FontType.ACCOUNT_FRAME;
            if( c.getFont()!=null) {
                final int fontSize=UiStyle.deriveSmallFont( fontType.font()).getSize();
                c.setFont( c.getFont().deriveFont((float)fontSize));
            } else      
                c.setFont( UiStyle.deriveSmallFont( fontType.font()));
        }
    }
    
    protected void decorateCell( CellContext context, Object row, Component c, boolean hasFocus, boolean isSelected) {
    }
    
    protected void prepareCell( CellContext context, Object row, Component c, boolean hasFocus, boolean isSelected) {
    }
    
    @Override
    public final String getCellTooltip( CellContext context, Object row, MouseEvent e) {
        PortfolioPosition pos= toRow( row);
        // SLB positions use the alternate tooltip hook.
        if( pos.isSlbPosition()) {
            return getAltTooltip( context, row, e);
        } else {
            return getPlainTooltip( context, row, e);
        }
    }
    
    protected String getPlainTooltip( CellContext context, Object row, MouseEvent e) {
        return null;
    }
    
    protected String getAltTooltip( CellContext context, Object row, MouseEvent e) {
        return null;
    }
    
    @Override
    public void onCellClick( CellContext context, Object row, MouseEvent e) {
        updateSelection( context, row);
    }

    protected void updateSelection( CellContext context, Object row) {
        PortfolioPosition pos= toRow( row);
        // Rows with an item are ignored. A selected row puts its position at index 0 and clears
        // the row's selection. Otherwise the row is updated only when show-all is on and the
        // position belongs to the row's account.
        if( pos.hasItem()) {
            return;
        }
        Position position=pos.getPosition();
        // The cell context must be a `PositionTableModel` here, or the cast fails.
        PositionTableModel model= (PositionTableModel)context;
        if( pos.isSelected()) {
            model.insertPosition( 0, position);
            pos.setSelected( false);
            return;
        }
        boolean showAll= model.isShowAll();
        if( position.isForAccount( pos.getAccount()) && showAll) {
            model.updatePosition( pos, position);
        }
    }
}
