package feature.analystaction.ui;

import feature.analystaction.data.xml.AnalystXmlRecord;
import trader.common.tag.Tag;

/**
 * The filter the list opens with: every action that is still active, whatever its type.
 */
final class ActiveActionsFilter extends AnalystFilter {

    ActiveActionsFilter(Tag shortName, Tag longName) {
        super(shortName, longName);
    }

    @Override
    public boolean matches(AnalystXmlRecord entry) {
        return entry.getDetails().isActive();
    }
}
