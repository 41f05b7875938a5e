/*
 * Supplies a non-selectable, non-focusable header row for the combo leg table. It is labelled with
 * fixed text or, when countAll is set, with the combo's leg count once legs are missing from the
 * rows. The row reports itself invisible and reads its contract and legs from context3. It draws a
 * one-pixel top line in the label's foreground colour over the border the superclass builds. The
 * style and font hooks are empty, so the label keeps the renderer's defaults.
 */
package trader.option.combo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;

import jclient.Contract2;

import jcolumn.MoveRangeDocumentListener;

import jalrorio.Leg;

import jtable.basic.CellContext;

import veldaren.wintab.WintabColorSchemaStyle;

import trader.common.tag.Tags;
import trader.option.combo.OptionComboLegData.RowType;

public class ComboHeaderColumn extends SupportRow implements veldaren.table.CellPaintSettings{
	final ComboContext context3 ; 
	private String text;
	private boolean countAll;
	
	public String getText() {
		return text;
	}

	/**
	 * context3 drives the label and contract lookups, owner goes only to the superclass, and
	 * number becomes the initial label text.
	 */
	public ComboHeaderColumn( ComboContext c , String number , ComboContext owner, boolean countAll) {
		super( owner );
		this.context3 =c;
		this.text = number ;
		this.countAll = countAll;
	}	
	
	@Override
	public int getPreferredHeight(CellContext context  ){
	    return 1;
	}

	@Override
	public int getCellIndex(JTable table, Point point, int code) {
		// Returns the column count itself, one past the last valid column index, e.g. 8 for an
		// eight-column table.
		return table.getColumnCount()    ;
	}	
	
	@Override
	public boolean isSelectable4() {
		return false;
	}
	
	@Override
	public void applyColumn(Component renderer, int index ){
		if( !(renderer instanceof JLabel) ){
			return;
		}
		JLabel ol = (JLabel)renderer;
		if( countAll ){
			// The count label replaces text only when the rows hold fewer entries than the
			// definition's leg total and at least one defined leg's contract is absent from them.
			// The result is getLegCount(), a space, then the count unit tag. The assignment
			// persists in text, so later calls and getText keep it.
			int cnt = ComboContext.getRows(this.context3).size() ;
			boolean result = (cnt < context3.getComboContract().getComboDefinition().getLegTotal()) && hasMissingLegs(); 
			if( result ){
				text = (context3.getComboContract().getLegCount() + " " + Tags.COUNT_UNIT.text() );  
			}
		}

		ol.setText(text);
		ol.setHorizontalTextPosition(JLabel.LEFT);
		ol.setHorizontalAlignment(JLabel.LEFT);
	}

	@Override
	public boolean isFocusable() {
		return false;
	}

	@Override
	public void applyStyle(Component comp, int modelRow,
			WintabColorSchemaStyle style) {
		//do nothing
	}

	@Override
	public void applyFont(Component comp, Container ac, Font defaultFont) {
		//do nothing	
	}

	@Override
	public boolean isResizable() {
		return true;
	}

	@Override
	public boolean isHighlighted() {
		return false;
	}

	@Override
	public boolean isCellStyled(Component comp, int column) {
		return true;
	}
	
	@Override
	public Contract2 getContract(){
		return context3.getComboContract();
	}		

	@Override
	public Border createBorder( JComponent c, MoveRangeDocumentListener context ){
		final Border b1 = BorderFactory.createMatteBorder(1, 0, 0, 0 , c.getForeground());
	    final Border b2 =  super.createBorder(c, context);
	    final Border result = BorderFactory.createCompoundBorder( b1  , b2 );
	    return result;
	}

	@Override
	boolean isEmptyLeg() {
		return false;
	}
	
	@Override
	public  RowType  getRowType(){
		return RowType.COMBO_HEADER;
	}

	@Override
	public boolean isVisible() {
		//always return false
		return false;
	}

	// true when at least one combo leg is not among the rows
	private boolean hasMissingLegs() {
		// An empty leg list makes allMatch true, so this returns false when the definition has no
		// legs.
		boolean result = context3.getComboContract().getComboDefinition()
				.getLegs()
				.stream()
				.allMatch( this::matchesLeg)
				;
		return !result ;
	}
	
	private boolean matchesLeg(Leg leg) {
		// Fetches the rows again for each leg, so every check sees the current row list.
		boolean result = context3.isInRows(leg.getContract(), ComboContext.getRows(this.context3) );
		return result;
	}
	
}
