package scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.ScannerContent;
import jclient.ClientContext;
import jclient.OrderRow;
import jfix.ProxyMessage;
import mivalia.Util;
import mivalia.XmlParser;

/** The server's answer to a scanner tab's scan becomes the rows of the tab's results page. */
class ScanReplyRowsTest {

    /** Scanner parameters offering one stock location, which is chosen. */
    private static ScanParameterResponse params() throws Exception {
        String xml = "<r type='scanner.ScanParameterResponse'><l varName='m_locationTree' type='scanner.LocationTree'>"
                + "<i type='scanner.Location'><s varName='m_locationCode'>STK.US.MAJOR</s><s varName='m_instruments'>STK</s></i></l></r>";
        ScanParameterResponse params = (ScanParameterResponse) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), ScanParameterResponse.class);
        ((Location) params.getLocationTree().get(0)).setSelected(true);
        return params;
    }

    /** A scan result message carrying the reply document, padded to the size read without a document parser. */
    private static ProxyMessage result(String requestId, int... conids) {
        StringBuilder xml = new StringBuilder("<ScanResponse><m_id>" + requestId + "</m_id>");
        for (int conid : conids) {
            xml.append("<Contract><m_contractID>").append(conid).append("</m_contractID><m_rank>1</m_rank></Contract>");
        }
        String body = "6040=10005\u0001213=" + xml + "</ScanResponse>" + " ".repeat(100_000) + "\u0001";
        return new ProxyMessage(0, body, body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void aReplyToTheTabsScanGivesItsPageOneRowPerContract() throws Exception {
        ScannerTab2[] tab = new ScannerTab2[1];
        SwingUtilities.invokeAndWait(() -> tab[0] = new ScannerTab2(new ScannerContent(), false, true));
        // the tab's first refresh, scheduled when it was made, has run before the scan is set up
        SwingUtilities.invokeAndWait(() -> { });
        ScannerStateHolder holder = tab[0].getStateHolder();
        holder.setInstrument(Instrument.STOCKS);
        holder.setScanType(ScanType.ALL_CONTRACTS);
        holder.setParameterResponse(params());
        assertTrue(holder.submit());

        ClientContext.getInstance().getServices().getScannerRegistry()
                .handleScanMessage(result(holder.getSubscription().getRequestId(), 8314, 272093));

        UpdatingRow page = tab[0].getScannerModel();
        assertEquals(2, page.getRowCount());
        for (OrderRow row : page.getRowArray()) {
            assertSame(page, assertInstanceOf(FixRequestEntry.class, row).getListView());
        }
    }
}
