package com.ib.odm.exposurefee;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.PropertiesUtils;
import com.ib.jolt.util.log.LogWriter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import bravania.OdmTransporterObserverITF;

import calvarel.Directory;

/**
 * Receives the reply to an exposure fee request from the on-demand risk service, reads it into an
 * {@link ExposureFeeReport} and hands that to the listener; a rejected or unreadable reply reaches
 * the listener as null. The reply is XML: an ExposureFees root holding one Account element per
 * account (attribute id) with one Fee element per fee line (attributes sector, conid, amount).
 */
public class ExpFeeMsgTransporter implements OdmTransporterObserverITF {

    static final String ROOT_ELEMENT = "ExposureFees";
    static final String ACCOUNT_ELEMENT = "Account";
    static final String FEE_ELEMENT = "Fee";
    static final String ID_ATTR = "id";
    static final String SECTOR_ATTR = "sector";
    static final String CONID_ATTR = "conid";
    static final String AMOUNT_ATTR = "amount";

    private final Consumer<ExposureFeeReport> listener;
    private final int sessionId;
    private final boolean keepZeroFees;

    /**
     * @param listener receives each report
     * @param sessionId the session the request belongs to; replies arriving in another session
     *            are dropped. 0 accepts replies in any session
     * @param keepZeroFees whether fee lines of 0 are kept in the report
     */
    public ExpFeeMsgTransporter(Consumer<ExposureFeeReport> listener, int sessionId, boolean keepZeroFees) {
        this.listener = listener;
        this.sessionId = sessionId;
        this.keepZeroFees = keepZeroFees;
    }

    @Override
    public void onRequestRejected(long requestId, String statusName) {
        if (!isCurrentSession()) {
            return;
        }
        LogWriter.Warn(this, "exposure fee request rejected", requestId, statusName);
        listener.accept(null);
    }

    @Override
    public void onResponseReady(long requestId, String responseText) {
        if (!isCurrentSession()) {
            return;
        }
        listener.accept(responseText == null ? null : parse(responseText.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public void onResponseReady(long requestId, Map<String, List<String>> headers, byte[] body) {
        if (!isCurrentSession()) {
            return;
        }
        listener.accept(body == null ? null : parse(body));
    }

    private boolean isCurrentSession() {
        return sessionId == 0 || sessionId == Directory.getInstance().getSessionId();
    }

    /** The report in the XML, or null when it cannot be read. */
    ExposureFeeReport parse(byte[] xml) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            PropertiesUtils.protectAgainstXXE(dbf);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new ByteArrayInputStream(xml));
            Element root = doc.getDocumentElement();
            if (!ROOT_ELEMENT.equals(root.getNodeName())) {
                LogWriter.Warn(this, "unknown root node", root.getNodeName());
            }
            ExposureFeeReport report = new ExposureFeeReport();
            NodeList accounts = root.getElementsByTagName(ACCOUNT_ELEMENT);
            for (int i = 0; i < accounts.getLength(); i++) {
                Element account = (Element) accounts.item(i);
                String accountId = account.getAttribute(ID_ATTR);
                NodeList fees = account.getChildNodes();
                for (int j = 0; j < fees.getLength(); j++) {
                    Node node = fees.item(j);
                    if (node.getNodeType() == Node.ELEMENT_NODE && FEE_ELEMENT.equals(node.getNodeName())) {
                        ExposureFeeDetailsDescriptor fee = readFee((Element) node);
                        if (fee != null && (keepZeroFees || fee.getFee() != 0)) {
                            report.addFee(accountId, fee);
                        }
                    }
                }
            }
            return report;
        } catch (Exception e) {
            LogWriter.Error(this, "cannot read exposure fee reply", e);
            return null;
        }
    }

    private ExposureFeeDetailsDescriptor readFee(Element fee) {
        String amount = fee.getAttribute(AMOUNT_ATTR);
        if (amount.isEmpty()) {
            return null;
        }
        double value;
        try {
            value = Double.parseDouble(amount.trim());
        } catch (NumberFormatException e) {
            LogWriter.Warn(this, "invalid fee amount", amount);
            return null;
        }
        String sector = fee.getAttribute(SECTOR_ATTR);
        String conid = fee.getAttribute(CONID_ATTR);
        ContractID contractID = conid.isEmpty() ? null : ContractID.valueOf(conid.trim());
        return new ExposureFeeDetailsDescriptor(sector.isEmpty() ? null : sector, contractID, value);
    }
}
