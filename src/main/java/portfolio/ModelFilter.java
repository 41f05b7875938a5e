/*
 * String-match filter that applies a symbol check first and the inherited match only after it
 * passes. The symbol check passes outright when the provider's model is combined, when the filter
 * spec is a regex, or when the filter text is empty. Otherwise, the text must match the row's
 * symbol as a token.
 */
package portfolio;

import talrenex.DataRow;
import talrenex.StringMatchFilter;
import jutils.StringUtils;

final class ModelFilter extends StringMatchFilter {
    
    private ModelFilter(ModelFilterOwner i) {
        super();
        owner = i;
    }

    @Override
    public final boolean matches(DataRow row) {
        boolean matches = matchesSymbol(row);
        if(!matches)
            return false;
        
        matches = super.matches(row);

        return matches ? true : false;
    }

    private boolean matchesSymbol(DataRow row) {
        String text = getFilterSpec().getText();
        boolean matches = ModelFilterOwner.getProvider(this.owner).getModel().isCombined() || getFilterSpec().isRegex();
        if(!matches) {
            if(StringUtils.isEmptyText(text))
                matches = true;
            else
            matches = StringUtils.matchesToken(text, row.getRow().getSymbol());
        }

        return matches ;
    }

    final ModelFilterOwner owner;

    ModelFilter(ModelFilterOwner i, AccessMarker am) {
        this(i);
    }
}
