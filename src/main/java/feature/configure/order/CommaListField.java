package feature.configure.order;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

import twslaunch.jutils.CollectionUtils2;

public class CommaListField extends NumericField {
    /**
     * Ordering applied to the parsed entries in normalizeList; it is built with a reference to
     * this field.
     */
    private final Comparator<Integer> comparator = new PercentLookup(this);
    
    private final TextSetting model;

    public CommaListField( Tag label, Tag tooltip, TextSetting model) {
        super( label, tooltip, CommaListField.defaultDelegate );
        this.model = model;
        // The document limits what can be typed, but normalizeList still drops anything that is
        // not a positive integer.
        setDocument( new CommaListFilter(this) );
    }
    
    @Override
    protected String formatValue( OrderDefault order ) {
        StringUtils[] flags = FlowFlags.get();
        String value = this.model.getText( order);
        // When FlowFlags.get() is non-null, the model text is shown as stored, including null.
        if (flags != null) {
            return value;
        }
        return value == null ? "" : normalizeList( value);
    }
    
    @Override
    public boolean isAllowed( OrderDefault order) {
        return this.model.isRequired( order);
    }
    
    @Override
    public boolean hasChanged( OrderDefault order) {
        return this.model.isApplicable( order);
    }

    @Override
    public void scrapeDataFromView( OrderDefault order) {
        // Text is normalized before it is stored, so, unless FlowFlags.get() is non-null, the
        // model only receives positive integers in comparator order.
        this.model.setText( order, normalizeList( getText()), null);
    }
    
    /**
     * Splits the text into a list, keeps only the entries that are positive integers,
     * sorts them and joins them again with commas. Entries that are not integers are dropped,
     * and empty text gives an empty string.
     * 
     * @param p_text the text to normalize
     * @return the normalized comma-separated list
     */
    private String normalizeList( String p_text) {
        StringUtils[] flags = FlowFlags.get();
        String rc = p_text.trim();
        if (flags != null) {
            rc = p_text;
        }
        else if (!StringUtils.isEmpty( p_text)) {
            List< String> ints = StringUtils.split( p_text);
            List< Integer> nonZeroInts = new ArrayList< Integer>();
            for (String string : ints) {
                try {
                    int foo = StringUtils.parseInt( string);
                    // Zero and negative numbers are dropped along with unparsable entries, e.g.
                    // "3,x,0,-2,1" keeps only 3 and 1.
                    if (foo > 0) {
                        nonZeroInts.add( foo);
                    }
                } catch ( NumberFormatException nfe) {
                    // entries that are not integers are skipped
                }
            }
            
            CollectionUtils2.sort( nonZeroInts, this.comparator);

            rc = StringUtils.join( nonZeroInts, ",");
        }
        else {
            rc = "";
        }
        return rc;
    }
    
    /**
     * Gives the text that scrapeDataFromView would store, without writing it.
     */
    public String getNormalizedText() {
        return normalizeList( getText());
    }
}
