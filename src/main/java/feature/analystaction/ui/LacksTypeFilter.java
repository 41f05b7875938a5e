/*
 * Filter accepting records of any kind but BUY, the opposite of HasTypeFilter's kind test; while
 * the shared filter strings are unset, the record must also be of type STOCK.
 */
package feature.analystaction.ui;

import feature.analystaction.data.AnalystType;
import feature.analystaction.data.AnalystKind;
import feature.analystaction.data.xml.AnalystXmlDetails;
import feature.analystaction.data.xml.AnalystXmlRecord;
import trader.common.tag.Tag;

final class LacksTypeFilter extends AnalystFilter {

    LacksTypeFilter(Tag shortName, Tag longName) {

        super(shortName, longName);
    }

    @Override
    public boolean matches(AnalystXmlRecord entry) {
        String[] strings = AnalystFilter.getStrings();
        AnalystXmlDetails details = entry.getDetails();
        // With strings unset, a non-STOCK record is rejected even when its kind is not BUY.
        if (strings == null) {
            if (details.getType() != AnalystType.STOCK) {
                return false;
            }
            details = entry.getDetails();
        }
        return details.getKind() != AnalystKind.BUY;
    }
}
