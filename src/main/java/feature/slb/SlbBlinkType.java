/*
 * Defines the blink-on-rerate choices, each with a display tag and a flag for whether it blinks,
 * and builds Swing controls for choosing one. Menu items are built from a BlinkAction, so picking
 * one updates the shared SlbConfig. The plain radio buttons carry only labels.
 */
package feature.slb;

import java.awt.Container;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;

import jclient.ClientContext;

import mivalia.ISafeEnumXmlable;

import trader.action.ActionBase;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public enum SlbBlinkType implements ISafeEnumXmlable {
    ALWAYS(Tags.BLINK_ALWAYS, true);
	private final Tag m_tag;
	private final boolean m_shouldBlink;

	private static SlbConfig config() {
		return SlbConfig.instance();
	}
	
	private SlbBlinkType( final Tag tag, final boolean shouldBlink) {
		m_tag = tag;
		m_shouldBlink = shouldBlink;
	}
	
	public boolean shouldBlink() {
		return m_shouldBlink;
	}

	@Override
	public String toSafeString() {
	    return m_tag.safeName();
	}
	
	@Override
	public String toString( ) {
		return m_tag.text();
	}
	
	public ActionBase createAction(SlbConfig config) {
	    return new BlinkAction( this, m_tag.text(), config);
	}
	public static void addRadioButtonsToMenu( Container menu) {
		ButtonGroup bgroup = new ButtonGroup();
		for (SlbBlinkType t : values()) {
			 JRadioButtonMenuItem ritem = t.createAction( config()).createRadioMenuItem();
			 menu.add( ritem);
			 bgroup.add( ritem);
			 // Preselects the item that matches the blink type held in the shared config, so the
			 // menu shows the current setting.
			 ritem.setSelected( t == config().getBlinkOnRerate());
		}
	}

	/**
	 * creates radio buttons for all {@link SlbBlinkType} values
	 */
	public static JRadioButton[] createRadioButtons() {
		ButtonGroup bgroup = new ButtonGroup();
		
		List< JRadioButton> all = new LinkedList< JRadioButton>();
		for (SlbBlinkType t : values()) {
			 JRadioButton ritem = new JRadioButton( t.toString());
			 // All the buttons share one group, so at most one can be selected; no listener or
			 // initial selection is set here.
			 bgroup.add( ritem);
			 all.add( ritem);
		}
		JRadioButton[] a = new JRadioButton[all.size()];
		all.toArray( a);
		return a;
	}

}
