package feature.advisorsetup;

import java.awt.Window;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Specialized {@link AdvisorSetupDialog} that displays copy for a single allocation.
 */
final class SingleAdvisorSetupDialog extends AdvisorSetupDialog {

	SingleAdvisorSetupDialog(Window owner, String messageHtml) {
		super(owner, messageHtml);
	}

	/**
	 * Subtitle for the single-allocation variant; the group variant supplies its own tag.
	 */
	@Override
	protected Tag getSubtitleTag() {
		return Tags.SINGLE_SUBTITLE;
	}
}
