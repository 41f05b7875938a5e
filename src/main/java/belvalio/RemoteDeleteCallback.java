/*
 * Handles each link when presets are deleted, optionally deleting them on the server too. With no
 * sequence set and clearRemote on, an unlocked link past LOCAL_ONLY that is not an obsolete
 * strategy is deleted remotely. Its reply is handled later through runLater. Locally, locked links
 * are left alone, deleted non-strategies get a newly derived default attached, and other links
 * except obsolete strategies are refreshed.
 */
package belvalio;

import jfix.OrderPresetResponse;

import jutils.pattern.functor.Transformer2;

import twslaunch.jutils.CollectionUtils;

class RemoteDeleteCallback implements Transformer2<OrderDefaultLink, Void> {

	final OrderDefaultSet orderDefaultSet;
	/**
	 * When false, no server delete is issued. With a sequence set, the link is then only
	 * refreshed.
	 */
	final boolean		clearRemote;

	RemoteDeleteCallback(final OrderDefaultSet _orderDefaultSet, final boolean _clearRemote) {
		orderDefaultSet = _orderDefaultSet;
		clearRemote = _clearRemote;

	}

	
	@Override
	public Void
			apply(final OrderDefaultLink n) {
		final String gstrSeq = AbstractContent.getSequence();
		final OrderDefault od = n.getOrderDefault();
		final boolean isStrategy = od.isStrategy();
		final boolean isObsoleteStrategy = gstrSeq == null ? isStrategy && od.isObsolete() : isStrategy;

		if (gstrSeq != null) {

			if (! clearRemote) {
				orderDefaultSet.refreshNode(n, null, n);
			}

			return null;
		}

		// Any state whose stage() is past LOCAL_ONLY qualifies. The delete is only started here,
		// and the local steps below run without waiting for its reply.
		if (clearRemote && od.getState().stage() > OrderDefault.State.LOCAL_ONLY.stage() && ! isObsoleteStrategy && ! n.isLocked()) {

			OrderDefaultSet.presetService(orderDefaultSet).deletePreset(n.getOrderDefault(), response -> runAsyncRemoval(od, n, response));
		}

		if (n.isLocked()) {
			return null;
		}

		if (n.isDeleted() && ! isStrategy) {

			orderDefaultSet.attachPreset(n, OrderDefault.derive(orderDefaultSet.getControl(), n.getOrderDefault(), 19, false), false);
			return null;
		}

		if (! isObsoleteStrategy) {
			orderDefaultSet.refreshNode(n, null, n);
		}

		return null;
	}

	private void runAsyncRemoval(final OrderDefault _od, final OrderDefaultLink _n, final OrderPresetResponse _q) {
		CollectionUtils.runLater(() -> handleRemoteDeleteResult(_q, _od, _n));
	}

	private void handleRemoteDeleteResult(final OrderPresetResponse q, final OrderDefault od, final OrderDefaultLink node) {
		final String gstrSeq = AbstractContent.getSequence();
		boolean hasError = CollectionUtils.hasText(q.getError());

		// With no sequence set, success removes the link at once, and an error is logged and
		// retried only if the response says it is retryable.
		if (gstrSeq == null) {

			if (! hasError) {

				orderDefaultSet.removeLink(node);
				return;
			}
			
			OrderDefaultSet.logger().error("Error deleting remote preset {} {}", od.getPresetName(), q.getError());

			if (! q.isRetryable()) {
				return;
			}

		} else if (! hasError) {
			return;
		}

		// Reached on a retryable error with no sequence set, or on any error with a sequence set.
		// The link is removed when the forced delete replies.
		OrderDefaultSet.presetService(orderDefaultSet).deletePresetForced(od, c -> onRemoteDeleted(node, c));

		if (gstrSeq != null) {
			orderDefaultSet.removeLink(node);
		}

	}

	private void onRemoteDeleted(final OrderDefaultLink node, final OrderPresetResponse c) {
		orderDefaultSet.removeLink(node);
	}

}
