/*
 * Turns a tag=value field message into ProductGroup entries and records in the client Settings
 * whether any groups exist. load walks the fields with one FieldIterator and calls parseGroups
 * repeatedly. Each call consumes fields until one group is complete or the fields run out. Groups
 * accumulate in the instance's list, which load returns and which keeps growing if load is called
 * again.
 */
package feature.productuniverse.permuniv;

import feature.exchangegroup.PositionEntry;
import feature.exchangegroup.SummaryModel;
import feature.productuniverse.ProductGroup;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;

import jfix.FieldIterator;
import jfix.FixField;

import belvalio.Settings;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils2;

public class ProductGroupLoader implements SummaryModel {
    private final List<PositionEntry> groups;
    private static final String SEPARATOR = "/";

    public ProductGroupLoader() {
        this.groups = new ArrayList<PositionEntry>();
    }

    private ClientContext getSettingsManager() {
        return ClientContext.getInstance();
    }

    @Override
    public List<PositionEntry> load(final String s) {
        // While the switch is off, no field is read and the list is returned as it stands.
        final boolean disabled = ProductGroupPreferences.isDisabled();
        final FieldIterator fieldIterator = new FieldIterator(s);
        while (fieldIterator.hasNext()) {
            if (disabled) {
                break;
            }
            this.parseGroups(fieldIterator);
        }
        return this.groups;
    }

    // reads fields until one group is complete; the caller keeps calling until the fields run out
    private void parseGroups(final FieldIterator fieldIterator) {
        String lastAlias = null;
        String maxSize = null;
        final boolean enabled = ProductGroupPreferences.isEnabled();
        final List<String> items = new ArrayList<String>();
        while (fieldIterator.hasNext()) {
            final FixField field = fieldIterator.next();
            if (!enabled) {
                return;
            }
            // Tag 6523 opens a new group: its value is the alias. Any size or items gathered for
            // an earlier, unfinished group are dropped.
            if (field.getTag() == 6523) {
                lastAlias = field.getValue();
                maxSize = null;
                items.clear();
                continue;
            }
            if (field.getTag() == 6813) {
                maxSize = field.getValue();
                continue;
            }
            // Any tag other than the three handled here is skipped.
            if (field.getTag() != 6070) {
                continue;
            }
            this.addSplitItems(field.getValue(), items);
            // A group is emitted only after a 6070 field, and only once alias, size and items are
            // all present. For example, 6523=A, 6070=X, 6813=5, 6070=Y yields one group A with
            // size 5 and items X and Y. If the fields run out first, the partial group is never
            // added.
            if (StringUtils.isNotEmpty(lastAlias) && StringUtils.isNotEmpty(maxSize) && !CollectionUtils2.isEmpty(items)) {
                final ProductGroup productGroup = new ProductGroup(lastAlias, maxSize, items);
                this.groups.add(productGroup);
                break;
            }
        }
        // This runs at the end of every call. With the switch on, the settings flag becomes true
        // exactly when the list holds at least one group.
        final Settings settings = this.getSettingsManager().getSettings();
        boolean empty = this.groups.isEmpty();
        if (enabled) {
            empty = !empty;
        }
        settings.setHasProductGroups(empty);
    }

    /**
     * String.split takes a regular expression and drops trailing empty parts. So ES/NQ/ adds ES
     * and NQ, while ES//NQ adds an empty string between them. With the switch off, only the first
     * part is appended.
     */
    private void addSplitItems(final String s, final List<String> list) {
        final String[] split = s.split("/");
        boolean enabled = ProductGroupPreferences.isEnabled();
        for (final String part : split) {
            list.add(part);
            if (!enabled) {
                break;
            }
        }
    }
}
