/*
 * Keeps the host's embedded popup placed against its anchor: each resize or move of the listened
 * component calls EmbedPanel.reposition again, with the host's popup, anchor and alignment read
 * fresh on each event.
 */
package feature.spreadbuilder.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import trader.permticket.embed.EmbedPanel;

class WindowBoundsListener extends ComponentAdapter
{
    final SpreadBuilderComponent host;

	WindowBoundsListener(SpreadBuilderComponent spreadBuilderComponent)
	{
	    host = spreadBuilderComponent;
	}
	
	@Override
	public void componentResized(ComponentEvent e)
	{
		EmbedPanel.reposition(host, SpreadBuilderComponent.getPopup(host), SpreadBuilderComponent.getAnchor(host), SpreadBuilderComponent.getAlignment(host));
	}

	@Override
	public void componentMoved(ComponentEvent e) 
	{
		EmbedPanel.reposition(host, SpreadBuilderComponent.getPopup(host), SpreadBuilderComponent.getAnchor(host), SpreadBuilderComponent.getAlignment(host));
	}	
}
