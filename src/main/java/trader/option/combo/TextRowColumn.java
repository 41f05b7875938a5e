/*
 * Header row owned by a ComboFullRows parent, labelled with the given text and typed as a text
 * row. The parent's Owner becomes its context3, and context goes to the superclass.
 */
package trader.option.combo;

import trader.option.combo.OptionComboLegData.RowType;

class TextRowColumn extends ComboHeaderColumn {
	final ComboFullRows parent;
	
	TextRowColumn( ComboFullRows parent  ,  String text, ComboContext context  , boolean countAll){
		super( parent.Owner  ,  text  ,  context , countAll );
		this.parent   = parent;
	}	
	
	@Override
	public  RowType  getRowType(){
		return RowType.TEXT_ROW;
	}

}
