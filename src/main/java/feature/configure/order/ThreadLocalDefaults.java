/*
 * Thread-local holder that gives each thread its own LoadingCache from ColumnFilter to
 * ClearingEvent, built with a SpeedTypeResolver.
 */
package feature.configure.order;

import feature.clearing.ClearingEvent;

import jalrotor.models.Callback;

import jfix.ColumnFilter;

import jutils.LoadingCache;

final class ThreadLocalDefaults extends ThreadLocal<LoadingCache<ColumnFilter, ClearingEvent>> {
    /**
     * Each thread gets its own cache.
     */
    @Override
    protected LoadingCache<ColumnFilter, ClearingEvent> initialValue() {
        // Before the cache is built, ClearingSetting.runOnEdt runs for the primary, secondary and
        // tertiary filters, each with a null callback.
        ClearingSetting.runOnEdt( ColumnFilter.PRIMARY, (Callback)null);
        ClearingSetting.runOnEdt( ColumnFilter.SECONDARY, (Callback)null);
        ClearingSetting.runOnEdt( ColumnFilter.TERTIARY, (Callback)null);

        return new LoadingCache<ColumnFilter, ClearingEvent>( Long.MAX_VALUE,
                new SpeedTypeResolver() );
    }
}
