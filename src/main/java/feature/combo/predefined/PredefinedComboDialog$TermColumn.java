/*
 * Term column of the predefined combo table. It shows the secdef info's term in days as a plain
 * number, or an empty string when StringUtils does not accept the term.
 */
package feature.combo.predefined;

import jutils.StringUtils;

class PredefinedComboDialog$TermColumn extends PredefinedComboDialog$PacksAndBundlesColumn {
    private PredefinedComboDialog$TermColumn() {
        super(null);
    }

    @Override
    public String getHeaderText() {
        return trader.common.tag.Tags.TERM.text();
    }

    @Override
    public int getWidth() {
        return 100;
    }

    @Override
    protected String createValue(PredefinedComboRow row) {
        int termDays = row.getSecdef().getInfo().getTermDays();
        // The term is read fresh from the secdef info on each render.
        return StringUtils.isValidTerm(termDays) ? String.valueOf(termDays) : StringUtils.EMPTY;
    }

    PredefinedComboDialog$TermColumn(PredefinedComboDialogAccess access) {
        this();
    }
}
