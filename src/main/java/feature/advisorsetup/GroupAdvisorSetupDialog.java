package feature.advisorsetup;

import java.awt.Window;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Specialized {@link AdvisorSetupDialog} used for multiple allocations.
 */
final class GroupAdvisorSetupDialog extends AdvisorSetupDialog {

	GroupAdvisorSetupDialog(Window owner, String messageHtml) {
		super(owner, messageHtml);
	}

	/**
	 * Subtitle for the multiple-allocation variant; the single variant supplies its own tag.
	 */
	@Override
	protected Tag getSubtitleTag() {
		return Tags.GROUP_SUBTITLE;
	}
}
