/*
 * Reads a SECURITY element into its symbol and company reference, passing the SYMBOL child to
 * Symbol.parse and the COMPANY child to ReferenceId.fromElement. Other children are ignored, a
 * repeated child replaces the earlier result, and a missing one leaves its field null.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * Security
 * 
 * <pre>
 * &lt;SECURITY&gt;
 *     &lt;SYMBOL SYMBOLTYPE="Public"&gt;&lt;V V1="091668"&gt;MSF&lt;/V&gt;&lt;/SYMBOL&gt;
 *     &lt;COMPANY C1ID="091668" C2ID="N93449" ISIN="US5949181045"
 *     CUSIP="594918104"&gt;&lt;NAME&gt;Microsoft Corporation&lt;/NAME
 *     &gt;&lt;/COMPANY&gt;
 * &lt;/SECURITY&gt;
 * </pre>
 * 
 */
public class Security {

    private Symbol symbol;
    private ReferenceId company;

    public Symbol getSymbol() {
        return symbol;
    }

    public ReferenceId getCompany() {
        return company;
    }

    private Security() {
    }

    public static Security parse(Element e) {
        // extract data
        Security s = new Security();
        for (Object x : e.getContent()) {
            if (x instanceof Element) {
                Element xe = (Element) x;
                String name = xe.getName();
                if (StringUtils.equal(name, "COMPANY")) {
                    s.company = ReferenceId.fromElement(xe);
                } else if (StringUtils.equal(name, "SYMBOL")) {
                    s.symbol = Symbol.parse(xe);
                }
            }
        }
        return s;
    }

    @Override
    public String toString() {
        // Joins the two parts with a space; a missing part prints as null.
        return this.symbol + " " + company;
    }

}
