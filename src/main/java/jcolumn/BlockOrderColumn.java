/*
 * Provides an optional boolean order-attribute column for the block-order attribute, labelled with
 * the BLOCK_ORDER tag. Outside debug mode, a row counts as a block order only when it has the
 * block flag and also carries this column's attribute.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.BlockOrder;

import jclient.TableRow;

import ji18n.Language;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class BlockOrderColumn extends BooleanAttributeColumn {

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public Tag attributeTag() {
        return Tags.BLOCK_ORDER;
    }

    /**
     * Package-private, so only classes in jcolumn can create this column.
     */
    BlockOrderColumn() {
        super(  BlockOrder.ATTRIBUTE, ColumnType.ORDER_ATTRIBUTE);
        identifier = Language.get("Block_Order_Tip");
    }

    @Override
    public boolean isBlockOrder( TableRow orderRow) {
        if (Column.isDebugMode())
            return hasBlockFlag( orderRow);
        else
            return hasBlockFlag( orderRow) && super.hasAttributes( orderRow, false, new Attribute[]{getAttribute()});
    }

}
