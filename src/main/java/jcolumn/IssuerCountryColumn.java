/*
 * Shows the issuer country of a row's contract as cell value and tooltip, returning null for
 * unavailable contracts. In release mode a blank country also becomes null, while outside release
 * mode the raw value is passed through.
 */
package jcolumn;

import java.awt.event.MouseEvent;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;

import jtable.basic.CellContext;

import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class IssuerCountryColumn extends SharedTickerColumn
{
    public IssuerCountryColumn()
    {
        super(525, 1031);
    }

    @Override
    public Object extractValue(TableRow order)
    {
        String country = null;
        boolean releaseMode = Column.isReleaseMode();
        if (Contract2.isUnavailable(order.getRowContract())) {
            return null;
        }
        
        country = order.getRowContract().getIssuer().getCountry();
        
        // Outside release mode a blank country is returned as it is.
        if (!releaseMode)
            return country;
        
        if (StringUtils.isBlank(country)) {
            return null;
        }

        return country;
    }

    @Override
    public void initialize(ClientContext ctx, Layout layout, int id)
    {
        super.initialize(ctx, layout, id);
        setHeaderText(Tags.ISSUER_COUNTRY.text());
        setIdentifier(Tags.ISSUER_COUNTRY_TIP.text());
    }

    @Override
    public String getTooltip(CellContext context, Object value, MouseEvent event)
    {
        boolean releaseMode = Column.isReleaseMode();
        Contract2 r = ((TableRow) value).getRowContract();
        if (Contract2.isUnavailable(r)) {
            return null;
        }
        if (releaseMode && StringUtils.isBlank(r.getIssuer().getCountry())) {
            return null;
        }
        // The tooltip escapes the country through StringJoiner2, while the cell value returns it
        // unescaped.
        return StringJoiner2.escape(r.getIssuer().getCountry());
    }
}
