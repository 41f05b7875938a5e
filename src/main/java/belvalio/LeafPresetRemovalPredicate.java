/*
 * Decides for each order-default link whether it is kept (true) when leaf presets are pruned
 * against the presets reported remotely. A deleted link is always kept. With no sequence set, a
 * link is also kept if it is an obsolete strategy, has a NON_EXISTENT modified state, or shares
 * its preset name with a remote preset. Each link dropped with no sequence set is logged as an
 * error together with all remote preset names.
 */
package belvalio;

import java.util.List;
import java.util.stream.Collectors;

import jutils.pattern.functor.Transformer2;

import twslaunch.jutils.CollectionUtils;

class LeafPresetRemovalPredicate implements Transformer2<OrderDefaultLink, Boolean> {
	/**
	 * May be null. The log then shows None, and with no sequence set the name match counts no
	 * remote presets.
	 */
	final List<OrderDefault>	remotePresets;

	final OrderDefaultSet orderDefaultSet;

	LeafPresetRemovalPredicate(final OrderDefaultSet _orderDefaultSet, final List<OrderDefault> _remotePresets) {
		orderDefaultSet = _orderDefaultSet;
		remotePresets = _remotePresets;
	}

	
	@Override
	public Boolean
			apply(final OrderDefaultLink n) {
		final String gstrSeq = AbstractContent.getSequence();
		final OrderDefault od = n.getOrderDefault();
		boolean keep = n.isDeleted();

		if (gstrSeq == null) {
			keep = keep || (od.isStrategy() && od.isObsolete()) || od.getModifiedState() == OrderDefault.ModifiedState.NON_EXISTENT || existsInRemotePresets(od);
		}

		if (gstrSeq == null && ! keep) {
			
			// Names are joined by a carriage return and line feed so that each remote preset
			// appears on its own log line.
			String remotePresetList = remotePresets == null ? "None" : remotePresets.stream().map(LeafPresetRemovalPredicate::nameOf).collect(Collectors.joining("\r\n"));
			
			OrderDefaultSet.logger().error("Deleting and removing preset {} in removeDeletedLeafPresetsInAnotherSession. Remotely present are:\r\n {}", od.getPresetName(), remotePresetList);
		}

		return keep;
	}

	private boolean existsInRemotePresets(final OrderDefault od) {
		final String gstrSeq = AbstractContent.getSequence();

		if (gstrSeq == null && remotePresets == null) {
			return false;
		}

		// Matching uses the preset name only, through CollectionUtils.equal, so presets that
		// differ in every other field still match.
		return remotePresets.stream().anyMatch(o -> matchesByName(od, o));
	}

	private static boolean matchesByName(final OrderDefault od1, final OrderDefault od2) {
		return CollectionUtils.equal(od2.getPresetName(), od1.getPresetName());
	}

	private static String nameOf(final OrderDefault od) {

		return od.getPresetName();
	}

}
