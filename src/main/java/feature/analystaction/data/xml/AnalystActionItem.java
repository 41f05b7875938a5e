package feature.analystaction.data.xml;

import jclient.Contract2;

import org.w3c.dom.Element;

/**
 * An analyst action as the list shows it: the record read from the XML with the contract it is
 * about, which arrives later from the contract details lookup.
 */
public class AnalystActionItem extends AnalystXmlRecord {
    private final int conid;
    private volatile Contract2 contract;

    public AnalystActionItem(String id, String symbol, String headline, AnalystXmlDetails details, int conid) {
        super(id, symbol, headline, details);
        this.conid = conid;
    }

    /** Reads a record element like AnalystXmlRecord, with the contract id in its conid attribute. */
    public static AnalystActionItem fromElement(Element element) {
        AnalystXmlRecord record = AnalystXmlRecord.fromElement(element);
        int conid;
        try {
            conid = Integer.parseInt(element.getAttribute("conid").trim());
        } catch (NumberFormatException e) {
            conid = 0;
        }
        return new AnalystActionItem(record.getId(), record.getSymbol(), record.getHeadline(), record.getDetails(), conid);
    }

    /** The id of the contract the action is about; 0 when the record names none. */
    public int getConid() {
        return conid;
    }

    /** The contract; null until its details arrived. */
    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }
}
