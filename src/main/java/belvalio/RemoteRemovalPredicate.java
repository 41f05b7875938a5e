/*
 * Filters links against the remote preset list. With no sequence set, it returns false for a link
 * that is deleted, has a non-empty remote key, has no remote preset of the same name, and is not
 * NON_EXISTENT. It returns true for all other links. With a sequence set, it returns true for
 * links that are not deleted and not NON_EXISTENT.
 */
package belvalio;

import java.util.List;

import jutils.pattern.functor.Transformer2;

import twslaunch.jutils.CollectionUtils;

class RemoteRemovalPredicate implements Transformer2<OrderDefaultLink, Boolean> {
	final List	remotePresets;
	final OrderDefaultSet orderDefaultSet;

	RemoteRemovalPredicate(final OrderDefaultSet _orderDefaultSet, final List _remotePresets) {
		orderDefaultSet = _orderDefaultSet;
		remotePresets = _remotePresets;
	}

	
	@Override
	public Boolean
			apply(final OrderDefaultLink n) {
		final String gstrSeq = AbstractContent.getSequence();
		final OrderDefault od = n.getOrderDefault();
		// Example with no sequence set: a deleted link with a non-empty remote key whose name is
		// absent remotely sets remove to true, so apply returns false.
		final boolean remove = gstrSeq == null
				? n.isDeleted() && od.getRemoteKey().length() > 0 && ! existsInRemotePresets(od) && od.getModifiedState() != OrderDefault.ModifiedState.NON_EXISTENT
				: ! n.isDeleted() && od.getModifiedState() != OrderDefault.ModifiedState.NON_EXISTENT;

		return gstrSeq == null ? ! remove : remove;
	}

	private boolean existsInRemotePresets(final OrderDefault od) {
		final String gstrSeq = AbstractContent.getSequence();

		if (gstrSeq == null && remotePresets == null) {
			return false;
		}

		// Each element is cast to OrderDefault, so the raw list must hold only OrderDefault
		// objects.
		return remotePresets.stream().anyMatch(o -> matchesByName(od, (OrderDefault)o));
	}

	private static boolean matchesByName(final OrderDefault od1, final OrderDefault od2) {
		return CollectionUtils.equal(od2.getPresetName(), od1.getPresetName());
	}

}
