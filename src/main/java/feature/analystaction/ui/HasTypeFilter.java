/*
 * Filter accepting records whose kind is BUY; while the shared filter strings are unset, the
 * record must also be of type STOCK.
 */
package feature.analystaction.ui;

import feature.analystaction.data.AnalystType;
import feature.analystaction.data.AnalystKind;
import feature.analystaction.data.xml.AnalystXmlDetails;
import feature.analystaction.data.xml.AnalystXmlRecord;
import trader.common.tag.Tag;

final class HasTypeFilter extends AnalystFilter {

    HasTypeFilter(Tag shortName, Tag longName) {
        super(shortName, longName);
    }

    @Override
    public boolean matches(AnalystXmlRecord entry) {
        String[] strings = AnalystFilter.getStrings();
        AnalystXmlDetails details = entry.getDetails();
        // E.g. with strings unset, a BUY record of any type other than STOCK is rejected; with
        // strings set, the type is not checked.
        if (strings == null) {
            if (details.getType() != AnalystType.STOCK) {
                return false;
            }
            details = entry.getDetails();
        }
        return details.getKind() == AnalystKind.BUY;
    }
}
