package jtable.inline;

import java.awt.Font;

import javax.swing.JComponent;

import jtable.basic.CellContext;
import jtable.jtsrow.Row;

/**
 * Manages renderer components for an inline row
 */
public interface InlineRowManager<R extends Row> {

	JComponent createEditor( CellContext<R> ctx, R row);
	
	
	JComponent createRenderer( CellContext<R> ctx, R row);
	
	
	boolean isEditable( JComponent c);
	

	void expand( R row);
	
	
	void disposeComponent( JComponent c);


	/**
	 * @return True if the row is expanded
	 */
	public boolean isExpanded( R row);


	public void setExpanded( R row, boolean exp);


	/**
	 * ExpansionState stores only expanded rows, so there this is the number of expanded rows.
	 */
	public int size();


	public void setFont( Font f);
	
}
