/*
 * Strip of custom dates from an ExchangeSelectionView, which serves as both model and provider,
 * showing at most three items. The date filter accepts a day only when a CustomDate built from it
 * is valid.
 */
package feature.volatilitylab.ui;

import feature.volatilitylab.base.CustomDate;

import java.util.Collection;

import jclient.ClientContext;

public class DateStripPanel extends AbstractStripPanel<CustomDate, ExchangeSelectionView>
{
    public static final int DEFAULT_MAX_ITEMS = 3;

    protected static final ClientContext getClientContext()
    {
        return ClientContext.getInstance();
    }

    public DateStripPanel(ExchangeSelectionView origin, Runnable callback)
    {
        super(origin, origin, callback);
        setMaxItems(DEFAULT_MAX_ITEMS);
    }

    /** Days that make a valid custom date, so none before the data cutoff. */
    DateFilter getDateFilter()
    {
        return date -> new CustomDate(date).isValid();
    }

    @Override
    protected NameMatchPredicate<ExchangeSelectionView> createDelegate()
    {
        return new DateSelectionPanel(this, getModel());
    }

    @Override
    protected boolean isNonEmptyCollection(Collection<CustomDate> values)
    {
        // Always true, so the overflow button is placed even when nothing is hidden, and
        // getRequiredWidth counts it.
        return true;
    }

}
