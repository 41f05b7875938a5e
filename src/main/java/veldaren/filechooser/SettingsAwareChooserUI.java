/*
 * Metal file chooser UI that takes each list or details panel the superclass builds and passes it,
 * with the matching ViewType, to SettingsAwareFileChooser.applyViewType before returning it.
 */
package veldaren.filechooser;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalFileChooserUI;

class SettingsAwareChooserUI extends MetalFileChooserUI{

	final SettingsAwareFileChooser chooser;


	/**
	 * The two arguments have separate roles: chooser is what applyViewType receives, and
	 * fileChooser goes to the Metal superclass.
	 */
	public SettingsAwareChooserUI(SettingsAwareFileChooser chooser, JFileChooser fileChooser) {
		super(fileChooser);
		this.chooser = chooser;
	}

	@Override
	protected JPanel createDetailsView(JFileChooser fc) {

    	final JPanel p = super.createDetailsView(fc);
    	SettingsAwareFileChooser.applyViewType(chooser, p, ViewType.DETAILS);
    	return p;
    }

    @Override
    protected JPanel createList(JFileChooser fc) {

    	final JPanel p = super.createList(fc);
    	SettingsAwareFileChooser.applyViewType(chooser, p, ViewType.LIST);
    	return p;
    }
}
