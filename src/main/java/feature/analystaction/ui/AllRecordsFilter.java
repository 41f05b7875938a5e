/*
 * Filter whose match ignores the record's type and active state, so every non-null record passes.
 */
package feature.analystaction.ui;

import feature.analystaction.data.xml.AnalystXmlRecord;
import trader.common.tag.Tag;

/**
 * The filter that lets every record through.
 */
final class AllRecordsFilter extends AnalystFilter {

    AllRecordsFilter(Tag shortName, Tag longName) {
        super(shortName, longName);
    }

    @Override
    public boolean matches(AnalystXmlRecord entry) {
        // A null entry is the only one rejected.
        return entry != null;
    }
}
