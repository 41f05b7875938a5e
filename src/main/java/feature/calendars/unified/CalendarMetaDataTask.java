/*
 * Applies filter meta that has arrived to the calendar context, then starts the data request. When
 * the filters are still empty, it sets the default previous range and, for a preselected stock
 * contract, presets the symbol filter; a contract of another type gives a warning instead.
 */
package feature.calendars.unified;

import com.ib.jolt.util.Sets;

import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarMetaFilter;
import feature.calendars.unified.filters.CalendarFilterData;
import feature.desktop.tiles.model.TileModelContext;
import feature.desktop.tiles.model.TileModelTask;

import jclient.selectmenu.ContractMenuFlavour;

import jcolumn.style.StyleDecoratedRenderer;

import trader.common.tag.Tags;
import trader.configuration.data.QuoteElement;

class CalendarMetaDataTask extends TileModelTask {
    final CalendarMetaDataLoader loader;
    final CalendarFilterSet filterMeta;

    CalendarMetaDataTask(final CalendarMetaDataLoader loader, final TileModelContext owner, final CalendarFilterSet meta) {
        super(owner);
        this.loader = loader;
        filterMeta = meta;
    }

    @Override
    public void execute() {
        loader.task.context.filterMeta = this.filterMeta;
        // Only empty filters are preset; filters already chosen are kept as they are.
        if (CalendarFilterData.isEmpty(loader.task.context.filterData)) {
            loader.task.context.previousRange = CalendarEventUtils.getDefaultRange(loader.task.context.filterMeta);
            if (loader.task.context.contract != null) {
                // A stock here is a contract whose security type is among the STOCK menu flavour's
                // types.
                final boolean isStock = Sets.asSet(ContractMenuFlavour.STOCK.includedTypes()).contains(loader.task.context.contract.getSecType());
                if (isStock) {
                    final CalendarMetaFilter filter = CalendarEventUtils.findFilter(loader.task.context.filterMeta, "symbol");
                    if (filter != null) {
                        loader.task.context.filterData.setValue("symbol", QuoteElement.getSymbol(loader.task.context.contract));
                        // After the symbol is set, the filter for each dependent tag is looked up
                        // and reset; a null array skips this.
                        final String[] tags = filter.getDependentTags();
                        if (tags != null) {
                            for (final String tag : tags) {
                                final CalendarMetaFilter resetFilter = CalendarEventUtils.findFilter(loader.task.context.filterMeta, tag);
                                CalendarEventUtils.resetFilter(loader.task.context.filterMeta, loader.task.context.filterData, resetFilter);
                            }
                        }
                    }
                    else {
                        CalendarContext.LOG.error("Unable to find filter by tag symbol");
                    }
                }
                else {
                    loader.task.context.contractDesc = Tags.UNSUPPORTED_CONTRACT.format(new String[]{StyleDecoratedRenderer.getTextContractDesc(loader.task.context.contract)});
                    loader.task.context.getModel().fireEvent(CalendarModelEvent.Type.WARNING);
                }
            }
            // Cleared whether or not it was used, so the contract presets the filters only once.
            loader.task.context.contract = null;
        }
        loader.task.context.getModel().fireEvent(CalendarModelEvent.Type.META_DATA_LOADED);
        // Set after the event and before requestCalendarData, which returns early while this is
        // clear.
        loader.task.context.metaDataLoaded.set(true);
        loader.task.context.requestCalendarData();
    }
}
