/*
 * Base class for right-aligned ticker columns that show a score drawn from per-instrument fields.
 * They sort by that score through a lazily built comparator and show a disclaimer once. All data
 * paths depend on isResizable, which returns isMovable: values appear only while settings are
 * enabled and not tradeable and the AT tick type is supported. isEditable is the inverse of this.
 * Subclasses pick the score with scoreFor; extractValue shows its text, while getScoreValue and
 * getSortValue use its number, with Double.MAX_VALUE meaning no score.
 */
package jcolumn.altavista;

import torlerel.TorleRelType;
import torlerel.TorleRelValue;
import torlerel.Sentinel;

import java.awt.Window;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import feature.altavista.AltavistaFields;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;

import jcolumn.ColumnAware;
import jcolumn.ColumnSpec;
import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.SortableColumnMarker;
import jcolumn.TickerColumn;

import jcolumn.sort.SortContext;

import jtable.basic.RowAware;

import veldaren.WindowConfigurer;
import veldaren.sidecar.SidecarDialog;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public abstract class AltavistaETFColumn extends TickerColumn
        implements SortableColumnMarker, RowAware, ColumnAware {

    private static final Sentinel[] DEFAULT_TICK_TYPES = new Sentinel[] {
        TorleRelType.AT
    };
    
    
    @Override
    public Sentinel[] getTickTypes() {
        return DEFAULT_TICK_TYPES;
    }
    

    @Override
    public boolean isEditable() {
        return !isResizable();
    }
    
    
    @Override
    public boolean isResizable() {
        return isMovable();
    }

    
    @Override
    public TorleRelValue getTickValue() {
        return TorleRelType.AT;
    }

    
    public AltavistaETFColumn( int _id, int _uniqueId, Tag _title, Tag _metricTitle, Tag _tooltip)
    {
        this( _id, _uniqueId, _title, _metricTitle, _tooltip, new ColumnSpec[] {ColumnType.DEFAULT_TYPE});
    }

    
    public AltavistaETFColumn( int _id, int _uniqueId, Tag _title, Tag _metricTitle, Tag _tooltip, ColumnSpec[] _decorators)
    {
        super( _id, _uniqueId, _decorators);
        // Each tag is optional. An empty title leaves the header alone, an empty metric title
        // leaves m_metricTitle null with no tooltip, and an empty tooltip tag leaves the
        // identifier unset. The identifier is the normalized prefix of the tooltip text plus the
        // tooltip suffix tag.
        if( !Tag.isEmpty( _title) ) {
            setHeaderText( _title.getValue() );
        }
        if( !Tag.isEmpty( _metricTitle) ) {
            m_metricTitle = _metricTitle.getValue();
            setTooltip( m_metricTitle );
        }
        if( !Tag.isEmpty( _tooltip) ) {
            String disc = _tooltip.getValue();
            setIdentifier( StringUtils.normalize( StringUtils.prefixOf( disc) + Tags.TOOLTIP_SUFFIX.getValue() ) );
        }
    }


    @Override
    public boolean isMovable() {
        return( (getContext().getSettings().isEnabledInSettings() ) && !getContext().getSettings().isTradeable() && getTickValue().isSupported() );
    }
    
    
    @Override
    public void initialize(ClientContext __context, Layout __layout, int __viewIx) {
        super.initialize(__context, __layout, __viewIx);
        setAlignment( SwingConstants.RIGHT);
    }


    protected abstract AltavistaData scoreFor( AltavistaFields __altaVistaData);


    @Override
    public Object extractValue(OrderRow row) {
        // A null row is checked against Contract2.priceKey in place of a contract. Text is
        // returned only when the column is resizable and the contract is non-empty and realtime;
        // otherwise the result is null.
        Contract2 cx = ((row != null) ? row.getContract() : Contract2.priceKey);
        
        if(     isResizable() &&
              ( !Contract2.isEmpty(cx) ) &&
              ( cx.isRealtime()        )
          )
        {
            AltavistaFields af = getAltavistaData(row);
            if( af != null ) {
                AltavistaData ae = scoreFor(af);
                if( !AltavistaData.isNull(ae) ) {
                    return ae.getText();
                }
            }
        }
        return null;
    }


    protected AltavistaFields getAltavistaData( OrderRow row) {
        InstrumentState state = getState( row);
        if( InstrumentState.isEmpty(state) ) {
            return null;
        }

        // getScoreValue does not check isResizable itself, so this check makes it return
        // Double.MAX_VALUE while the column is not resizable.
        if( isResizable() ) {
            return state.getFields();
        } 
        
        return null;       
    }
    

    @Override
    public Comparator comparatorFor(SortContext context) {
        // A single comparator is built on first use and reused for every sort context. Being
        // transient, it is skipped by Java serialization and rebuilt on the next call.
        if( comparator9 == null ) {
            comparator9 = new AltavistaComparator( this);
        }
        return comparator9;
    }

    
    /**
     * Returns the score value for the row, or Double.MAX_VALUE when no score is available.
     */
    protected Comparable getScoreValue( OrderRow __row) {
        AltavistaFields af = getAltavistaData( __row);
        if( af != null ) {
            AltavistaData ae = scoreFor(af);
            if( !AltavistaData.isNull(ae) ) {
                return ae.getNumericValue();
            }
        }
        return Double.MAX_VALUE;
    }
    

    @Override
    protected double getSortValue(OrderRow row) {
        Comparable comp = getScoreValue(row);
        
        // rows without a numeric score sort as max value
        if( comp instanceof Double ) {
            return ((Double)comp).doubleValue();
         } else {
             return Double.MAX_VALUE;
         }
    }

    
    @Override
    public String getMetricIndicatorTitle2() {
        String tt = m_metricTitle;
        if( !StringUtils.isBlank(tt) ) {
            // The title is used only when it splits on semicolons into exactly four parts:
            // "a;b;c;d" gives "D". String.split drops trailing empty parts, so "a;b;c;" has three
            // parts and falls back to the base title.
            String ss[] = m_metricTitle.split( ";");
            if( ss.length == 4 ) {
               return ss[3].toUpperCase();
            }
        }
        tt = super.getMetricIndicatorTitle2();
        return tt;
    }


    @Override
    public void showDisclaimer(JComponent parentComponentForWindow) {
       // A SidecarDialog is swapped for its owner window. The accepted flag is set before the
       // dialog opens, so it shows at most once. With no window the flag stays false, so a later
       // call tries again. The text is wrapped at 70 with newline breaks, then normalized.
       if( StringUtils.isSuppressed() ) {
           return;
       }
       if( !getContext().getClientOptions().hasAcceptedDisclaimer() ) {
           Window wr = SwingUtilities.windowForComponent(parentComponentForWindow);
           if( wr instanceof SidecarDialog ) {
               wr = ((SidecarDialog)wr).getOwner();
           }
           if( wr != null ) {
               getContext().getClientOptions().setAcceptedDisclaimer(true);
               WindowConfigurer.showDisclaimer( wr, StringUtils.normalize( StringUtils.wrapLines( Tags.DISCLAIMER.getValue(), "\n", 70) ) );
           } else {
               StringUtils.logWarning( "AltaVista ETF column: disclaimer was not shown due to null window; source: " + parentComponentForWindow);
           }
       }
        
    }
    
    
    protected transient Comparator<OrderRow> comparator9;
    private String m_metricTitle;


	/**
	 * Static and shared by every instance, starting as four zeros. setFlags stores the given array
	 * reference itself rather than a copy.
	 */
	private static int[] flags = new int[4];

	public static void setFlags( int[] flags) {
		AltavistaETFColumn.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}
}
