/*
 * Builds one horizontal row: the label tag's own label, a spacer and, in standard mode only, the
 * value tag's text as either a clickable or a plain label. A click on the clickable label opens a
 * hyperlink tooltip wired to the one shared OpenUrlListener. setFont passes the font down through
 * ComponentUtils.applyFontTree before setting it on the panel.
 */
package advisor.ui;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.ClientContext;

import jcolumn.HyperLinkTooltip;

import veldaren.LabelFactory;
import veldaren.MouseClickHandler;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;

/**
 * A panel that pairs a tag label with its value.
 * Optionally the value reacts to clicks by showing a hyperlink tooltip.
 */
public class TagFieldPanel extends JPanel {
	private static final ClientContext context() {
		return ClientContext.getInstance();
	}
	public static final ActionListener clickListener=new OpenUrlListener();
	public TagFieldPanel(final Tag label, final Tag value, boolean createIcon) {
		final boolean isStandard=AdvisorWindowFactory.isStandardMode();
		setLayout(new BoxLayout(this,BoxLayout.LINE_AXIS));
		add(label.createLabel());
		add( ComponentUtils.createSpacer());
		if (isStandard) {
			if (createIcon) {
				add( LabelFactory.clickable(value.getValue(),(MouseClickHandler) event->{ showHelp( value,event);}));
			}else {
				add( LabelFactory.plain( value.getValue() ) );
			}
		}
		setAlignmentX( LEFT_ALIGNMENT );
	}
	@Override
	public void setFont(final Font font) {
		ComponentUtils.applyFontTree(font,this);
		super.setFont( font );
	}
	private static void showHelp(final Tag memo,final MouseEvent event) {
		final String[] paths=new String[] {context().getHelpLinks().getTagUrl()};
		// showAdmin is true when the tag's value contains the configured tag help URL, and it is
		// handed to the tooltip.
		final boolean showAdmin=StringUtils.containsAny( memo.getValue(),paths);
		HyperLinkTooltip.show( event, showAdmin, clickListener);
	}
	static ClientContext sharedContext() {
		return context();
	}
}
