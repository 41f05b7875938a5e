/*
 * Narrows the main filter to windows whose link StringUtils.isEmpty reports empty; the link is
 * read only for windows the main filter accepts.
 */
package feature.page;

import jclient.Window2;

import jutils.StringUtils;

import trader.common.WindowPredicate;

final class UnlinkedFilter implements WindowPredicate {

	UnlinkedFilter() {}

	/*
	 * (non-Javadoc)
	 * @see trader.common.WindowPredicate#accept(jclient.Window2)
	 */
	@Override
	public boolean test(Window2 t) {
		boolean r = MainFrame.getMainFilter().test(t);
		r = r ? StringUtils.isEmpty(t.getLink()) : false;
		return r;
	}

}
