/*
 * Specializes AbstractColumnMenu for ContractTypeColumn, with the contract type tag as primary
 * title and the derived type tag as secondary; returning the COLUMN_TYPE selector makes the base
 * constructor add both entries.
 */
package jclient.popup;

import jcolumn.ContractTypeColumn;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

public class ContractTypeMenu extends AbstractColumnMenu< ContractTypeColumn > {

    public ContractTypeMenu() {
        super( Tags.CONTRACT_TYPE );
    }

    @Override
    protected Tag primaryTag() {
        return Tags.CONTRACT_TYPE;
    }

    @Override
    protected Tag secondaryTag() {
        return Tags.DERIVED_TYPE;
    }

    @Override
    protected Class< ContractTypeColumn > columnType() {
        return ContractTypeColumn.class;
    }

    @Override
    protected SelectorKind selector() {
        return SelectorCategory.COLUMN_TYPE;
    }
}
