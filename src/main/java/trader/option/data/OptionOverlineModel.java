package trader.option.data;

import app.marketdata.MarketDataType;
import feature.mdbuttons.RowOverlineModel;
import jclient.record.KeepAlivePreference;
import jtable.basic.RowSource2;
import jtable.jtsrow.JtsRow;
import jtable.overline.AbstractOverlineModel;
import jtable.overline.Overline;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineModel;

/**
 * The market data overline of an option chain: it covers the option rows whose contracts lack
 * live top-of-book data. The chain keeps its option subscriptions itself, so they are kept alive
 * as they are; delayed data is shown without an overline.
 */
public class OptionOverlineModel<R extends JtsRow> extends AbstractOverlineModel<R> implements OverlineModel<R>
{
    private final RowOverlineModel m_rows = new RowOverlineModel(OverlineDataType.MARKET_DATA, MarketDataType.TOP,
            KeepAlivePreference.AS_IS, false);

    @Override
    public OverlineDataType getDataType()
    {
        return OverlineDataType.MARKET_DATA;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Overline<R> build(RowSource2<R> rows)
    {
        // The rows are option chain rows, which the row model covers by their contracts.
        return (Overline<R>) (Overline<?>) m_rows.build((RowSource2<JtsRow>) (RowSource2<?>) rows);
    }
}
