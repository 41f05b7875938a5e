/*
 * Specializes AbstractColumnMenu for DerivedTypeColumn, with the derived type and derived subtype
 * tags; returning the COLUMN_TYPE selector makes the base constructor add both entries instead of
 * leaving the menu empty.
 */
package jclient.popup;

import jcolumn.DerivedTypeColumn;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

public class DerivedTypeMenu extends AbstractColumnMenu< DerivedTypeColumn > {

    public DerivedTypeMenu() {
        super( Tags.DERIVED_TYPE );
    }

    @Override
    protected Tag primaryTag() {
        return Tags.DERIVED_TYPE;
    }

    @Override
    protected Tag secondaryTag() {
        return Tags.DERIVED_SUBTYPE;
    }

    @Override
    protected Class< DerivedTypeColumn > columnType() {
        return DerivedTypeColumn.class;
    }

    @Override
    protected SelectorKind selector() {
        return SelectorCategory.COLUMN_TYPE;
    }
}
