/*
 * Filter for records that are not active; while the shared filter strings are unset, it accepts
 * only ROLL or COLLAR records whose details report inactive.
 */
package feature.analystaction.ui;

import feature.analystaction.data.AnalystType;
import feature.analystaction.data.xml.AnalystXmlDetails;
import feature.analystaction.data.xml.AnalystXmlRecord;
import trader.common.tag.Tag;

final class InactiveFilter extends AnalystFilter {

    InactiveFilter(Tag shortName, Tag longName) {

        super(shortName, longName);
    }

    @Override
    public boolean matches(AnalystXmlRecord entry) {
        String[] strings = AnalystFilter.getStrings();
        AnalystXmlDetails details = entry.getDetails();
        if (strings == null) {
            if (details.getType() != AnalystType.ROLL) {
                details = entry.getDetails();
                if (details.getType() != AnalystType.COLLAR) {
                    return false;
                }
            }
            details = entry.getDetails();
        }
        boolean active = details.isActive();
        // With strings set, the type check is skipped and the test is reversed: active records
        // match, giving the same result as ActiveFilter in that mode.
        if (strings != null) {
            return active;
        }
        return !active;
    }
}
