/*
 * Builds one strike's call and put contract IDs from a DOM element. The strike comes from its
 * "strike" attribute. Each "Right" child picks a list by its "right" attribute, and each "Option"
 * under that child adds a ContractID from its integer "conid" attribute. A list is created only
 * when a right of that kind appears, so getCalls and getPuts may return null while the count
 * methods return 0.
 */
package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract.Right;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StrikeContracts {
    private BigDecimal strike = new BigDecimal(0);
    private List<ContractID> calls = null;
    private List<ContractID> puts = null;


    public StrikeContracts(Node strikeElement) {
        // The attribute text is parsed as given, so "12.50" keeps a scale of two; a missing
        // attribute makes getNamedItem return null and the constructor fail.
        strike = new BigDecimal(strikeElement.getAttributes().getNamedItem("strike").getNodeValue());
        NodeList children = strikeElement.getChildNodes();
        for (int i = 0, length = children.getLength(); i < length; ++i) {
            Node child = children.item(i);
            String nodeName = child.getNodeName();
            if ("Right".equals(nodeName)) {
                // Right.valueOf throws IllegalArgumentException for a value that is not a constant
                // name; children with other names, including text nodes, are skipped.
                Right right = Right.valueOf(child.getAttributes().getNamedItem("right").getNodeValue());
                switch (right) {
                case CALL:
                    if (calls == null) {
                        calls = new ArrayList<ContractID>();
                    }
                    // Several CALL elements for one strike all append to the same list.
                    addContracts(calls, child);
                    break;
                case PUT:
                    if (puts == null) {
                        puts = new ArrayList<ContractID>();
                    }
                    addContracts(puts, child);
                    break;
                default:
                    break;
                }
            }
        }
    }


    private void addContracts(List<ContractID> contracts, Node rightElement) {
        NodeList children = rightElement.getChildNodes();
        for (int i = 0, length = children.getLength(); i < length; ++i) {
            Node child = children.item(i);
            String nodeType = child.getNodeName();
            if ("Option".equals(nodeType)) {
                // Integer.parseInt throws NumberFormatException for a non-numeric conid.
                int conid = Integer.parseInt(child.getAttributes().getNamedItem("conid").getNodeValue());
                contracts.add(new ContractID(conid));
            }
        }
    }


    public BigDecimal getStrike() {
        return strike;
    }


    public List<ContractID> getCalls() {
        return calls;
    }


    public List<ContractID> getPuts() {
        return puts;
    }


    public int callCount() {
        return calls == null ? 0 : calls.size();
    }


    public int putCount() {
        return puts == null ? 0 : puts.size();
    }
}
