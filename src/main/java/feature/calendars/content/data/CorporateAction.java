/*
 * Reads a corporate action DATA element into its dates, split ratio, description, security and
 * URL. parse walks the direct children once and dispatches on the element name. The four date
 * elements go through DateTimeValue.parse, SPLITRATIO through ElementParser.parseDouble, and
 * SECURITY through Security.parse. DESCRIPTION and URL keep their text. Unknown children are
 * ignored, and a repeated child overwrites the earlier value. Fields for absent children stay
 * null, and the split ratio stays at its sentinel.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * Corporate action structure
 * 
 * <pre>
 * &lt;DATA DT="Corporate Action"&gt;
 *     &lt;SECURITY&gt;
 *         &lt;SYMBOL SYMBOLTYPE="Public"&gt;&lt;V V1="010327"&gt;YHOO&lt;/V&gt;&lt;/SYMBOL&gt;
 *         &lt;COMPANY C1ID="010327" C2ID="B33621" ISIN="US9843321073"
 *         CUSIP="984332107"&gt;&lt;NAME&gt;Yahoo, Inc.&lt;/NAME&gt;&lt;/COMPANY&gt;
 *     &lt;/SECURITY&gt;
 *     &lt;DECLARATIONDATE&gt;&lt;D&gt;2002-12-30&lt;/D&gt;&lt;/DECLARATIONDATE&gt;
 *     &lt;RECORDDATE&gt;&lt;D&gt;2003-01-21&lt;/D&gt;&lt;/RECORDDATE&gt;
 *     &lt;EXDISTRIBUTIONDATE&gt;&lt;D&gt;2003-01-21&lt;/D&gt;&lt;/EXDISTRIBUTIONDATE&gt;
 *     &lt;PAYMENTDATE&gt;&lt;D&gt;2003-02-04&lt;/D&gt;&lt;/PAYMENTDATE&gt;
 *     &lt;SPLITRATIO&gt;&lt;V&gt;2.000&lt;/V&gt;&lt;/SPLITRATIO&gt;
 *     &lt;DESCRIPTION&gt;2-FOR-1 STOCK SPLIT&lt;/DESCRIPTION&gt;
 *     &lt;URL TYPE="Split Announcement"&gt;http://docs.yahoo.com/docs/pr/release977.html&lt;/URL&gt;
 * &lt;/DATA&gt;
 * </pre>
 */
public class CorporateAction {

    private DateTimeValue declarationDate;
    private DateTimeValue paymentDate;
    private DateTimeValue recordDate;
    private DateTimeValue exDistributionDate;
    /**
     * Double.MAX_VALUE marks a missing SPLITRATIO child, so a ratio such as 2.0 is told apart from
     * no ratio by comparing with this value rather than with zero.
     */
    private double splitRatio = Double.MAX_VALUE;
    private String description;
    private Security security;
    /**
     * Holds only the URL text; the URL element's TYPE attribute, such as Split Announcement, is
     * not read.
     */
    private String url;

    public DateTimeValue getDeclarationDate() {
        return declarationDate;
    }

    public DateTimeValue getPaymentDate() {
        return paymentDate;
    }

    public DateTimeValue getRecordDate() {
        return recordDate;
    }

    public DateTimeValue getExDistributionDate() {
        return exDistributionDate;
    }

    public double getSplitRatio() {
        return splitRatio;
    }

    public String getDescription() {
        return description;
    }

    public Security getSecurity() {
        return security;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Private, so instances come only from parse.
     */
    private CorporateAction() {
    }

    public static CorporateAction parse(Element e) {

        CorporateAction action = new CorporateAction();

        // Only element children are examined; text and other content between them is skipped.
        for (Object x : e.getContent()) {
            if (x instanceof Element) {
                Element xe = (Element) x;
                String name = xe.getName();
                if (StringUtils.equal(name, "DECLARATIONDATE")) {
                    action.declarationDate = DateTimeValue.parse(xe);
                } else if (StringUtils.equal(name, "PAYMENTDATE")) {
                    action.paymentDate = DateTimeValue.parse(xe);
                } else if (StringUtils.equal(name, "RECORDDATE")) {
                    action.recordDate = DateTimeValue.parse(xe);
                } else if (StringUtils.equal(name, "EXDISTRIBUTIONDATE")) {
                    action.exDistributionDate = DateTimeValue.parse(xe);
                } else if (StringUtils.equal(name, "SPLITRATIO")) {
                    action.splitRatio = ElementParser.parseDouble(xe);
                } else if (StringUtils.equal(name, "DESCRIPTION")) {
                    // Keeps the DESCRIPTION text as given, for example 2-FOR-1 STOCK SPLIT; the
                    // numeric ratio comes separately from SPLITRATIO.
                    action.description = xe.getText();
                } else if (StringUtils.equal(name, "SECURITY")) {
                    action.security = Security.parse(xe);
                } else if (StringUtils.equal(name, "URL")) {
                    action.url = xe.getText();
                }
            }
        }
        return action;
    }

    @Override
    public String toString() {
        // Each field is appended through its own toString, so absent dates and security print as
        // null and a missing split ratio prints as the Double.MAX_VALUE text.
        StringBuilder b = new StringBuilder();
        b.append("declarationDate=");
        b.append(declarationDate);
        b.append(" paymentDate=");
        b.append(paymentDate);
        b.append(" recordDate=");
        b.append(recordDate);
        b.append(" exDistributionDate=");
        b.append(exDistributionDate);
        b.append(" splitRatio=");
        b.append(splitRatio);
        b.append(" description=");
        b.append(description);
        b.append(" security=");
        b.append(security);
        b.append(" url=");
        b.append(url);
        return b.toString();
    }
}
