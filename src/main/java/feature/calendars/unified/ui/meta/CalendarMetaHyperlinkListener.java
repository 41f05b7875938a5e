/*
 * When a link in a calendar table's tooltip is clicked, opens it in the desktop browser. Hover
 * events are ignored, and each attempt is logged under the table's name.
 */
package feature.calendars.unified.ui.meta;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import jutils.StringUtils;

/**
 * Opens the links of a calendar table's tooltips in the browser when they are clicked.
 */
class CalendarMetaHyperlinkListener implements HyperlinkListener {
	private final CalendarMetaTable<?> table;

	CalendarMetaHyperlinkListener(CalendarMetaTable<?> table) {
		this.table = table;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}
		// A link whose URL is null falls back to its description text.
		String url = e.getURL() != null ? e.getURL().toString() : e.getDescription();
		if (StringUtils.isNotEmpty(url)) {
			CalendarMetaTable.LOG.debug("{}: opening {}", table.tableName(), url);
			try {
				Desktop.getDesktop().browse(URI.create(url.trim()));
			} catch (IOException | RuntimeException ex) {
				CalendarMetaTable.LOG.error("Unable to open {}: {}", url, ex.getMessage());
			}
		}
	}
}
