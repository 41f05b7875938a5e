/*
 * Builds the contract field tags for one row, always beginning with the leg ratio details tag.
 * Outside debug mode the tags from ContractSingleDescColumn.getFieldTagsFor follow for any row
 * that is not a child order, and for a child order whose code isEmptyCode accepts; a child order
 * whose code it rejects gets that one tag.
 */
package jcolumn;

import java.util.ArrayList;
import java.util.List;

import jclient.ContractFieldTag;
import jclient.ChildOrder;
import jclient.TableRow;
import jfix.ExchangeInfo;
import jutils.StringUtils;

class LegRatioFieldProvider extends FieldProvider {

    final TableRow field;
    final Layout layout;
    final ContractSingleDescColumn column;

    LegRatioFieldProvider(final ContractSingleDescColumn column, final TableRow field, final Layout layout) {
        this.column = column;
        this.field = field;
        this.layout = layout;
    }

    @Override
    public List<ContractFieldTag> getFieldTags(ExchangeInfo n) {

        final List<ContractFieldTag> tags = new ArrayList<>();
        final boolean debug = Column.isDebugMode();
        tags.add(ContractFieldTag.LEG_RATIO_DETAILS);

        if(!debug) {
            if(!(field instanceof ChildOrder) || StringUtils.isEmptyCode(((ChildOrder)field).getCode())) {
                tags.addAll(ContractSingleDescColumn.getFieldTagsFor(column, n, layout, field));
            }
        }
        return tags;
    }
}
