/*
 * A page on a given desktop that reports the tab host it was built with; addPage creates it with
 * standard flags.
 */
package feature.page;

import feature.desktop.DesktopHost;
import feature.desktop.AbstractPage;
import feature.tabs.TabHost;

class PageDesktop extends AbstractPage {

	final MainFrame frame;
	final TabHost tabs;

	PageDesktop(MainFrame frame, DesktopHost desktop,
			TabHost tabs) {
		super(desktop);
		this.frame = frame;
		this.tabs = tabs;
	}

	@Override
	protected TabHost getTabs() {
		return tabs;
	}

}
