package scanner.filter;

import scanner.filter.ui.PatternListUI;

/**
 * The pattern list editor of a pattern list field, shown in the advanced search view; it carries
 * the field's hint as its tooltip.
 */
class PatternListEditor extends PatternListUI {

    PatternListEditor(PatternListField field, PatternListField$MatchType matchType, boolean editable, boolean showTitles) {
        super(matchType, editable, showTitles);
        String hint = field.getHint() != null ? field.getHint() : field.getDisplayHint();
        if (hint != null) {
            setToolTipText(hint);
        }
    }
}
