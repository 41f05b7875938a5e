/*
 * Strip of quote elements from a SkewView, which serves as both model and provider, capped at four
 * items. The presenter context's refresh callback is passed to the base class. The title shows an
 * icon with its text to the right, and the overflow button is always shown because
 * isNonEmptyCollection returns true. sourceOf lets code in the package reach the presenter.
 */
package feature.volatilitylab.ui;

import feature.volatilitylab.base.ChartPresenter;

import java.util.Collection;

import javax.swing.SwingConstants;

import jclient.ClientContext;

import trader.common.Icons;
import trader.configuration.data.QuoteElement;

public class QuoteStripPanel extends AbstractStripPanel<QuoteElement, SkewView>
{
    private final ChartPresenter<?, ?, ?> source;

    protected static final ClientContext getClientContext()
    {
        return ClientContext.getInstance();
    }

    public QuoteStripPanel(SkewView origin, ChartPresenter<?, ?, ?> source)
    {
        super(origin, origin, source.getContext().getRefreshCallback());
        getTitleLabel().setIcon(new AccountSpecs(Icons.STRIP_TITLE.getIcon(), SkewView.ICON_STYLE));
        getTitleLabel().setHorizontalTextPosition(SwingConstants.RIGHT);
        setMaxItems(4);
        this.source = source;
    }

    @Override
    protected NameMatchPredicate<SkewView> createDelegate()
    {
        return new IndicativeDataColumn(this, getModel());
    }

    @Override
    protected boolean isNonEmptyCollection(Collection<QuoteElement> values)
    {
        return true;
    }

    static ChartPresenter sourceOf(QuoteStripPanel panel)
    {
        return panel.source;
    }
}
