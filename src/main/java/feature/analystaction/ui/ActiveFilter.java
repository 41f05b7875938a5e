/*
 * Filter that accepts records whose details report active; while the shared filter strings are
 * unset, the record type must also be ROLL or COLLAR.
 */
package feature.analystaction.ui;

import feature.analystaction.data.AnalystType;
import feature.analystaction.data.xml.AnalystXmlDetails;
import feature.analystaction.data.xml.AnalystXmlRecord;
import trader.common.tag.Tag;

final class ActiveFilter extends AnalystFilter {

    ActiveFilter(Tag shortName, Tag longName) {
        super(shortName, longName);
    }

    @Override
    public boolean matches(AnalystXmlRecord entry) {
        String[] strings = AnalystFilter.getStrings();
        AnalystXmlDetails details = entry.getDetails();
        // With strings unset, a type other than ROLL or COLLAR rejects the record before activity
        // is checked; e.g. an active STOCK record returns false.
        if (strings == null) {
            if (details.getType() != AnalystType.ROLL) {
                details = entry.getDetails();
                if (details.getType() != AnalystType.COLLAR) {
                    return false;
                }
            }
            details = entry.getDetails();
        }
        return details.isActive();
    }
}
