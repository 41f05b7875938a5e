/*
 * Turns a loaded select-menu model into resolved rows for the owning service. Rows are converted
 * into a map keyed by column filter, the primary entry is applied as the context, and the future
 * succeeds only when the entry for pairKey is present.
 */
package feature.combo.json;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import jclient.selectmenu.JournalPanelListener;

import jfix.ColumnFilter;
import jfix.IndicativeDataColumn;

import jutils.FilteredPortfolioModel;
import jutils.LocalizedException;

import trader.common.tag.Tags;

class SelectMenuHandler implements JournalPanelListener {
	final String key;
	final int index;
	final ColumnFilter pairKey;
	final CompletableFuture future;
	final ComboJsonService owner;

	SelectMenuHandler(final ComboJsonService owner_, final String key_, final int index_,
			final ColumnFilter pairKey_, final CompletableFuture future_) {

		this.owner = owner_;
		this.key = key_;
		this.index = index_;
		this.pairKey = pairKey_;
		this.future = future_;
	}

	@Override
	public void onLoaded(final FilteredPortfolioModel source) {
		// Any source that is not an IndicativeDataColumn throws ClassCastException here, and the
		// future is then left uncompleted.
		final IndicativeDataColumn model = (IndicativeDataColumn) source;

		final Map convert = new HashMap<>();
		ComboJsonService.convertRows(key, index, model.getRows(), convert, ComboJsonService.getCache(owner));

		final Optional ask = (Optional) convert.get(pairKey);

		// The primary context is applied before the check, so it is set even when the future then
		// fails.
		ComboJsonService.applyContext(owner, (Optional) convert.get(ColumnFilter.PRIMARY));
		if (ask != null && ask.isPresent()) {
			future.complete(null);
		} else {
			future.completeExceptionally(LocalizedException.create(Tags.CONTRACT_NOT_RESOLVED, key));
		}
	}

	@Override
	public void onError(final Object source, final String message) {
		future.completeExceptionally(LocalizedException.create(Tags.CONTRACT_NOT_RESOLVED, key));
	}
}
