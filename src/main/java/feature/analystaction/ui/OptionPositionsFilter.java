package feature.analystaction.ui;

import feature.analystaction.data.AnalystType;
import feature.analystaction.data.xml.AnalystXmlRecord;
import trader.common.tag.Tag;

/**
 * The filter of actions on option positions held on the stock: rolls and collars, active or not.
 */
final class OptionPositionsFilter extends AnalystFilter {

    OptionPositionsFilter(Tag shortName, Tag longName) {
        super(shortName, longName);
    }

    @Override
    public boolean matches(AnalystXmlRecord entry) {
        AnalystType type = entry.getDetails().getType();
        return type == AnalystType.ROLL || type == AnalystType.COLLAR;
    }
}
