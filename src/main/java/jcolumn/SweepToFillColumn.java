/*
 * Boolean column for the sweep-to-fill attribute; its tag and tooltip identifier are fixed when it
 * is constructed.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.SweepToFill;

import jclient.TableRow;

import ji18n.Language;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class SweepToFillColumn extends BooleanAttributeColumn {
	@Override
	public Tag attributeTag() {
		return Tags.SWEEP_TO_FILL;
	}

	SweepToFillColumn() {
		super(SweepToFill.INSTANCE, ColumnSpec.SWEEP_TO_FILL);
		setIdentifier(Language.get("Column_Tip_35"));
	}

	@Override
	public boolean isApplicable(final TableRow row) {
		final boolean dbgMode = Column.isDebugMode();
		boolean tmpBoolean = isExtendedFlavour(row);
		if (!dbgMode) {
			if (!tmpBoolean) {
				tmpBoolean = false;
				return tmpBoolean;
			}
			tmpBoolean = super.hasAttributes(row, false, new Attribute[]{getAttribute()});
		}
		if (dbgMode) {
			return tmpBoolean;
		}
		if (tmpBoolean) {
			return true;
		}
		tmpBoolean = false;
		return tmpBoolean;
	}
}
