/*
 * Holds an ordered list of description items for one contract, together with a timestamp, flags
 * and label. Items are appended with add or addAll and looked up with find, which searches the top
 * level and one level into ItemGroup members. Two kinds of comparison exist: equals and hashCode
 * cover the contract, the timestamp and the items in order, while sameAs compares only the flags
 * and the label.
 */
package feature.description;

import java.awt.Color;
import java.util.Objects;
import java.util.stream.IntStream;

import jclient.Contract2;

import veldaren.html.HtmlColors;

import jutils.StringUtils;

import feature.combo.ItemGroup;

import trader.common.CacheFactory;

public class DescriptionItems
{
    public static final DescriptionItems DEFAULT = new DescriptionItems( DescriptionSettings.getDefault());
    private final DescriptionSettings config;
    private final ItemList items;
    private int flags;
    private Contract2 contract;
    private long timestamp;
    private String label;

    public Contract2 contract() { return contract; }
    public long timestamp() { return timestamp; }
    public int size() { return items.size(); }
    public DescriptionItem getItem( int index) { return items.get( index); }
    public DescriptionSettings getConfig() { return config; }

    public void setFlags(int i) { flags = i; }
    public void setLabel(String s) { label = s; }
    public void setContract(Contract2 c) { contract = c; }
    public void setTimestamp(long t) { timestamp = t; }


    public DescriptionItems( DescriptionSettings config) {
        // A null config falls back to the default settings, so callers may pass null.
        this.config = config != null ? config : DescriptionSettings.getDefault();
        items = new ItemList();
    }

    // add item
    public void add( DescriptionItem item) {

        items.add( item);
    }

    public void addAll( DescriptionItem[] theitems) {
        // Items keep array order; a null array throws NullPointerException.
        for (int i = 0; i < theitems.length; i++) {
            items.add( theitems[i]);
        }
    }

    public void removeAt( int i) {
        items.remove( i);
    }

    public boolean contains( ItemPredicate pred) { return find( pred) != null; }

    /**
     * Returns the first match in list order, testing each top-level item before its group members;
     * groups nested inside groups are not searched, and null means no match.
     */
    public DescriptionItem find( ItemPredicate pred) {
        for (int i = 0; i < items.size(); i++) {
            DescriptionItem item = items.get( i);

            // the empty item is never matched
            if (item != DescriptionItem.EMPTY && pred.test( item) ) {
                return item;
            }

            if (item instanceof ItemGroup) {
                ItemGroup group = (ItemGroup)item;

                // look in group
                for (DescriptionItem subItem : group.getItems() ) {
                    if (subItem != DescriptionItem.EMPTY && pred.test( subItem) ) {
                        return subItem;
                    }
                }
            }
        }

        return null;
    }


    public void applyColor(ItemPredicate pred, Color bgColor, int opacity){
        for (int i = 0 ; i < this.size(); i++) {
            DescriptionItem item = getItem(i);
            // The predicate sees every item, not only tag items, so it must accept any item type;
            // only top-level tag items with a non-empty color are changed.
            if (pred.test(item) && item instanceof TagItem) {
                TagItem tagItem = (TagItem) item;
                if (StringUtils.isNotEmpty(tagItem.getColor())) {
                    try {
                        // Color.decode needs a numeric string such as #FF0000; anything else
                        // throws, and the color stays as it was.
                        Color c1 = Color.decode(tagItem.getColor());
                        tagItem.setColor( HtmlColors.toHtml( CacheFactory.blend(c1 , bgColor , opacity)) );
                    } catch (Exception e) {
                        // leave the color unchanged if it cannot be blended
                    }
                }
            }
        }
    }

    public DescriptionItem[] getItems() {
        return items.toArray();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;

        if (! (o instanceof DescriptionItems) ) {
            return false;
        }

        DescriptionItems other = (DescriptionItems)o;

        ItemList otherItems = other.items;
        // Items are compared position by position, so the same items in another order are unequal;
        // flags and label play no part here.
        return StringUtils.areEqual( contract, other.contract)
                && timestamp == other.timestamp
                && items.size() == otherItems.size()
                && IntStream.range(0, items.size())
                .allMatch( i -> items.get( i).equals( otherItems.get( i) ) );
    }

    @Override
    public int hashCode() {
        int h = Objects.hash( contract, timestamp);
        for (int i = 0; i < items.size(); i++) {
            // Folds each item in the way List.hashCode does, so item order affects the hash just
            // as it affects equals.
            h = 31 * h + Objects.hashCode( items.get( i));
        }
        return h;
    }

    public void clear() {
    }

    /**
     * A null argument gives false, and two null labels count as equal.
     */
    public boolean sameAs( DescriptionItems other) {
        if (other == null) {
            return false;

        } else if (this.flags != other.flags) {
            return false;

        } else if (! Objects.equals( this.label, other.label) ) {
            return false;

        } else {
            return true;
        }
    }

}
