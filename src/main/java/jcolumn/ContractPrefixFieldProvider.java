/*
 * Builds the list of contract field tags for one row, always starting with the contract prefix
 * tag. Outside debug mode it appends the tags ContractSingleDescColumn.getFieldTagsFor computes
 * from the column, exchange info, layout and row, but only when the row is not a child order or
 * its child order code counts as empty.
 */
package jcolumn;

import java.util.ArrayList;
import java.util.List;

import jclient.ContractFieldTag;
import jclient.ChildOrder;
import jclient.TableRow;
import jfix.ExchangeInfo;
import jutils.StringUtils;

class ContractPrefixFieldProvider extends FieldProvider {

        final TableRow field;
        final Layout layout;
        final ContractSingleDescColumn column;

        ContractPrefixFieldProvider(final ContractSingleDescColumn column, final TableRow field, final Layout layout) {
            this.column = column;
            this.field = field;
            this.layout = layout;
        }

        @Override
        public List<ContractFieldTag> getFieldTags(ExchangeInfo n) {

            final List<ContractFieldTag> tags = new ArrayList<>();
            tags.add(ContractFieldTag.CONTRACT_PREFIX);

            final boolean debug = Column.isDebugMode();
            if(!debug) {
                // Example: a plain TableRow gets the prefix plus the column's tags; a ChildOrder
                // whose code isEmptyCode rejects gets the prefix tag alone.
                if(!(field instanceof ChildOrder) || StringUtils.isEmptyCode(((ChildOrder) field).getCode())) {
                    tags.addAll(ContractSingleDescColumn.getFieldTagsFor(column, n, layout, field));
                }
            }

            return tags;
        }
    }
