/*
 * Header row whose label always shows the title ComboContext.getTitle gives for the owner,
 * ignoring countAll. The title tag passed to the parent only backs getText.
 */
package trader.option.combo;

import java.awt.Component;

import javax.swing.JLabel;

import trader.common.tag.Tags;

class ComboTitleColumn extends ComboHeaderColumn {
	final ComboContext owner;
	
	public ComboTitleColumn(ComboContext c , ComboContext context_1) {
		super( c ,  Tags.COMBO_TITLE.text() , context_1,
				true );
		this.owner = c;
	}	
	

	@Override
	public void applyColumn(Component renderer, int index ){
		if( renderer instanceof JLabel) {
			JLabel ol = (JLabel)renderer;
			ol.setText( ComboContext.getTitle(owner) );
			ol.setHorizontalTextPosition(JLabel.LEFT);
			ol.setHorizontalAlignment(JLabel.LEFT);
		}
	}
}
