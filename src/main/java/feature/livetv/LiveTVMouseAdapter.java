/*
 * Flips a toggle on mouse release: the owner's mapping options get the inverse of the owner's
 * flag, the owner copies back the toggled state the options now report as current, and then the
 * owner is updated.
 */
package feature.livetv;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LiveTVMouseAdapter extends MouseAdapter {
	final MarketplaceReimportCallback	owner;
	final EventTypeMapping				contentModel;

	LiveTVMouseAdapter(MarketplaceReimportCallback owner,
			EventTypeMapping contentModel) {
		super();
		this.owner = owner;
		this.contentModel = contentModel;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		EventTypeMapping.getOptions(this.owner.mapping)
				.setToggled(! MarketplaceReimportCallback.isToggled(this.owner));

		MarketplaceReimportCallback.setToggled(this.owner,
				EventTypeMapping.getOptions(this.owner.mapping)
						.getCurrent()
						.isToggled());

		MarketplaceReimportCallback.update(this.owner);
	}
}
