/*
 * Blotter column for the facilitation percentage of a cross order, edited through a size combo. It
 * is rendered and reported only where the attribute applies. The editor's choices are rebuilt from
 * the order's size every time the text field is prepared.
 */
package feature.blotter.columns;

import norrivio.Attributes;
import norrivio.attribs.blotter.OmsFacilitationPct;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.SwingConstants;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.AttributeColumn;
import jcolumn.ColumnType;

import jfix.FixCrossType;

import syvivio.IbTypes;

import jtable.basic.CellContext;

import veldaren.FormattedSizeCombo;
import veldaren.JTSCellEditor;

import trader.common.tag.Tags;

/**
 * Column specification 
 */
public class BlotterFacilitationPctColumn extends AttributeColumn {
    private transient FormattedSizeCombo sizeCombo;
    
    /**
     * Construct a new facilitation percentage column 
     */
    public BlotterFacilitationPctColumn() {
        super( OmsFacilitationPct.INSTANCE, ColumnType.STANDARD );
        m_alignment = SwingConstants.RIGHT;
        setForeground2( Color.black );
        setBackground( Color.white );
      	headerText = Tags.FACILITATION_PCT_HEADER.text();
        identifier = Tags.FACILITATION_PCT_IDENTIFIER.text();
    }
    
	@Override
	public void renderCell(OrderRow data, boolean selected, Component comp) {
		Order order = data.getOrder();
        // For a missing order, or one the attribute does not apply to, the inherited rendering is
        // skipped and the component is left unchanged.
        if( order == null || !getAttribute().appliesTo(order)) {
			return;
		}
		super.renderCell(data, selected, comp);
	}
	
    @Override
    protected void onEditorCreated() {
        sizeCombo = new FormattedSizeCombo();
        cellEditor = new JTSCellEditor( sizeCombo );
    }
    
	@Override
	public void updateTextField(CellContext info, Object current, Component renderer, boolean forEditor) {
		Order order     = ((OrderRow)current).getOrder();
        int size        = order.getAttributes().getSize();
        int fillSize    = size;
        
        // Integer.MAX_VALUE marks an unset size. It is treated as 0 here and passed as no
        // selection below.
        if( fillSize == Integer.MAX_VALUE ) {
            fillSize = 0;
        }
        Vector<Integer> choices = new Vector<Integer>();
        int min = 20;
        int cutoff = 40;
        // Because cutoff - min * 2 is 0, floor is never above 0 and is clamped to 0, so top is
        // always 40. For example, size 100 gives floor min(80, 0) = 0 and top 40, so the choices
        // are 40, 35, 30, 25, 20, 15, 10 and 5; the i > 0 test leaves out 0.
        int floor = Math.min( fillSize - min, cutoff - min * 2 );
        floor = Math.max( floor, 0 );
        int top = Math.min( floor + min * 2, cutoff );
        for( int i = top; i >= floor; i -= 5 ) {
            if( i > 0 ) {
                choices.add( i );
            }
        }
            
        sizeCombo.setChoices( choices, size == Integer.MAX_VALUE ? null : size );
    }
    
    @Override
    public Object extractValue( OrderRow data ) {
        return !OmsFacilitationPct.INSTANCE.appliesTo( data.getOrder() ) ? null : super.extractValue( data );
    }
	
	@Override
	public boolean isRequired() {
		return true;
	}
	
    public boolean isApplicable( Order order, Attributes attribs, IbTypes ibTypes ) {
	    // Applicable only when the cross type is FACILITATION; the order and type arguments are
	    // not consulted.
	    return attribs.getCrossType() == FixCrossType.FACILITATION;
	}
}
