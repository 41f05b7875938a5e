/*
 * Resets each visited link's default to the LOCAL_ONLY state. With no sequence set, it also
 * appends every default whose format rules are reported as unsupported to the list passed to the
 * constructor.
 */
package belvalio;

import java.util.List;

import jutils.pattern.functor.Transformer2;

class LocalStateResetCallback implements Transformer2<OrderDefaultLink, Void> {

	/**
	 * The caller owns this list and this callback only appends to it, so a default that is visited
	 * twice is added twice.
	 */
	final List localDefaultsWithUnsupportedFormatRules;
	final OrderDefaultSet orderDefaultSet;

	LocalStateResetCallback(final OrderDefaultSet _orderDefaultSet, final List _localDefaultsWithUnsupportedFormatRules) {
		orderDefaultSet = _orderDefaultSet;
		localDefaultsWithUnsupportedFormatRules = _localDefaultsWithUnsupportedFormatRules;
	}

	
	@Override
	public Void
			apply(final OrderDefaultLink n)

	{
		final String gstrSeq = AbstractContent.getSequence();
		final OrderDefault od = n.getOrderDefault();

		// The reset runs for every link, whether or not its rules are supported.
		od.setState(OrderDefault.State.LOCAL_ONLY, false, false);

		boolean supported = OrderDefaultSet.formatRules(orderDefaultSet).isSupported(od);

		if (gstrSeq == null && ! supported) {

			localDefaultsWithUnsupportedFormatRules.add(od);

		}
		return null;
	}

}
