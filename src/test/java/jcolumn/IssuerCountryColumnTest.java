/*
 * Tests the cell text and tooltip of IssuerCountryColumn, which read the country set on a bond's
 * ContractUtils details. The row helper builds a new order row on each call. A country containing
 * "&" comes back HTML-escaped in the tooltip. A blank or whitespace-only country, or a row with no
 * contract, gives null for both cell and tooltip.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The issuer country column shows the issuer's country, blank and without tooltip when it is unknown. */
class IssuerCountryColumnTest {

    private static OrderRow row(String country) {
        ContractUtils details = new ContractUtils(ClientContext.getInstance(), 7002, ColumnFilter.BOND);
        details.setCountry(country);
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(details, 1, null));
        return row;
    }

    @Test
    void theCellAndTooltipShowTheIssuersCountry() {
        IssuerCountryColumn column = new IssuerCountryColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 525);
        assertEquals("US", column.extractValue(row("US")));
        // The tooltip escapes & as &amp;, since tooltip text is read as HTML markup.
        assertEquals("Bosnia &amp; Herzegovina", column.getTooltip(null, row("Bosnia & Herzegovina"), null));
    }

    @Test
    void aBlankCountryOrMissingContractGivesNothing() {
        IssuerCountryColumn column = new IssuerCountryColumn();
        // A single space counts as blank here, just like the empty string in the tooltip check
        // below.
        assertNull(column.extractValue(row(" ")));
        assertNull(column.getTooltip(null, row(""), null));
        assertNull(column.extractValue(new OrderRow()));
        assertNull(column.getTooltip(null, new OrderRow(), null));
    }
}
