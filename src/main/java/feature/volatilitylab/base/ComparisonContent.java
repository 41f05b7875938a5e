/*
 * Tracks which quote elements a skew comparison shows, using three lists: selected, user-added
 * custom, and benchmark. setSelected, addCustom, removeCustom and trimCustom build a new list and
 * swap it in. The selected list holds at most SkewView.SLOTS.length entries; when it would grow
 * past that, its oldest entries are dropped. getActiveItems derives the shown items from all three
 * lists, and equals, hashCode and toString use only that derived list. Most methods read
 * CustomDate.getCustomStrings() and take a different path when it returns null; the comments
 * describe the non-null path.
 */
package feature.volatilitylab.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import feature.volatilitylab.ui.SkewView;

import jclient.Contract2;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

public final class ComparisonContent implements DontObfuscate {
    /**
     * Elements currently displayed, oldest first.
     */
    private ArQuoteElements m_selectedItems = new ArQuoteElements();
    /**
     * User-added elements; setBenchmark cuts this to its newest two.
     */
    private ArQuoteElements m_custom = new ArQuoteElements();
    /**
     * Rebuilt from contracts by setBenchmark.
     */
    private ArQuoteElements m_benchmark = new ArQuoteElements();

    public List<QuoteElement> getCustomItems() {
        // A read-only view of the current list: since changes replace the list, a view taken
        // earlier keeps the old contents.
        return Collections.unmodifiableList(m_custom);
    }

    public List<QuoteElement> getBenchmarkItems() {
        return Collections.unmodifiableList(m_benchmark);
    }

    /**
     * Empties nothing: it recreates any null list and then calls validate on all three.
     */
    public void clear() {
        String[] strings = CustomDate.getCustomStrings();

        ArQuoteElements s = m_selectedItems;

        if (strings != null) {
            if (s == null) {
                m_selectedItems = new ArQuoteElements();
            }

            s = m_custom;
        }

        if (strings != null) {
            if (s == null) {
                m_custom = new ArQuoteElements();
            }

            s = m_benchmark;
        }

        if (strings != null) {
            if (s == null) {
                m_benchmark = new ArQuoteElements();
            }

            m_selectedItems.validate();

            m_custom.validate();

            s = m_benchmark;
        }

        s.validate();
    }

    /**
     * Keeps the selected elements that are also custom or benchmark, in selected order. It then
     * removes those whose key Contract2.isSelectable accepts, keeps those it rejects, and cuts the
     * tail to SkewView.SLOTS.length. Example with three slots: [A, B, C, D, E] surviving the
     * filters gives [A, B, C].
     */
    public List<QuoteElement> getActiveItems() {
        Set<QuoteElement> cds = new HashSet<>(m_custom);

        String[] strings = CustomDate.getCustomStrings();

        cds.addAll(m_benchmark);

        List<QuoteElement> result = new ArrayList<>(m_selectedItems);
        // An element dropped from both custom and benchmark leaves the result here, even though it
        // stays in m_selectedItems.
        result.retainAll(cds);

        Iterator<QuoteElement> iterator = result.iterator();

        while (iterator.hasNext()) {
            if (strings != null) {
                if (!Contract2.isSelectable(iterator.next().getKey())) {
                    continue;
                }
            }

            iterator.remove();

            if (strings == null) {
                break;
            }
        }

        while (result.size() > SkewView.SLOTS.length) {
            if (strings == null) {
                break;
            }

            result.remove(result.size() - 1);
        }

        return result;
    }

    /**
     * benchmark must not be null.
     */
    public void setBenchmark(List<Contract2> benchmark) {
        m_benchmark = new ArQuoteElements();

        String[] strings = CustomDate.getCustomStrings();

        Iterator<Contract2> it = benchmark.iterator();

        while (true) {
            if (!it.hasNext()) {
                // Once the benchmark list is built, the custom list is cut to its newest two
                // entries.
                trimCustom(2);
                break;
            }

            Contract2 c = it.next();

            m_benchmark.add(QuoteElement.fromContract(c));

            if (strings == null) {
                break;
            }
        }

        Set<QuoteElement> toAppend = new HashSet<>();

        boolean b;

        // Runs after m_benchmark is replaced, so the active items reflect the new benchmarks; the
        // custom ones among them are collected to be selected again later.
        Iterator<QuoteElement> l = getActiveItems().iterator();

        while (true) {
            if (!l.hasNext()) {
                b = false;
                break;
            }

            QuoteElement q = l.next();

            b = m_custom.contains(q);

            if (strings == null) {
                break;
            }

            if (strings != null) {
                if (b) {
                    toAppend.add(q);
                }
            }
        }

        // On the main path the scan above only ends with b false, so the first two benchmarks are
        // selected; setSelected skips any already selected.
        for (int i = b ? 1 : 0; i < Math.min(2, m_benchmark.size()); ++i) {
            setSelected(m_benchmark.get(i), true);

            if (strings == null) {
                break;
            }
        }

        // Selecting a custom item that is still selected does nothing. An item that adding
        // benchmarks pushed off the front of the selected list comes back at the end, in HashSet
        // order.
        Iterator<QuoteElement> iterator = toAppend.iterator();

        while (iterator.hasNext()) {
            setSelected(iterator.next(), true);

            if (strings == null) {
                break;
            }
        }
    }

    /**
     * Add or remove some quoteelement to displaying list
     */
    public boolean setSelected(QuoteElement items, boolean slectOrDeselect) {
        // Selecting an element already present returns false. Otherwise the new list is the old
        // one plus the element, with the oldest dropped until it fits; with four slots, [A, B, C,
        // D] plus E gives [B, C, D, E].
        String[] strings = CustomDate.getCustomStrings();

        boolean b = slectOrDeselect;

        ArQuoteElements newSelection;

        if (strings != null) {
            if (slectOrDeselect) {
                newSelection = m_selectedItems;

                if (strings != null) {
                    if (newSelection.contains(items)) {
                        return false;
                    }

                    newSelection = new ArQuoteElements();
                }

                newSelection.addAll(m_selectedItems);
                newSelection.add(items);

                while (newSelection.size() > SkewView.SLOTS.length) {
                    newSelection.remove(0);

                    if (strings == null) {
                        return true;
                    }

                    if (strings == null) {
                        break;
                    }
                }

                m_selectedItems = newSelection;

                return true;
            }

            newSelection = m_selectedItems;

            b = newSelection.contains(items);
        }

        // Deselecting an element that is not selected returns false; otherwise a copy without its
        // first occurrence replaces the list.
        if (!b) {
            return false;
        }

        newSelection = new ArQuoteElements();
        newSelection.addAll(m_selectedItems);
        newSelection.remove(items);

        m_selectedItems = newSelection;

        return true;
    }

    /**
     * Add quoteelement to storable displaying list
     *
     * @return <code>TRUE</code> if it wasn't in list, otherwise it returns false
     */
    public boolean addCustom(QuoteElement items) {
        // Appends only when the element is absent but always selects it; returns true only when it
        // was appended.
        String[] strings = CustomDate.getCustomStrings();

        boolean b = m_custom.contains(items);

        boolean appended = false;

        if (strings != null) {
            if (!b) {
                ArQuoteElements elements = new ArQuoteElements();
                elements.addAll(m_custom);
                elements.add(items);

                m_custom = elements;

                appended = true;
            }

            setSelected(items, true);

            b = appended;
        }

        return b;
    }

    /**
     * The element stays in the selected list, but getActiveItems stops showing it unless it is
     * also a benchmark; a missing element changes nothing.
     */
    public void removeCustom(QuoteElement items) {
        String[] strings = CustomDate.getCustomStrings();

        ArQuoteElements custom = m_custom;

        if (strings != null) {
            if (!custom.contains(items)) {
                return;
            }

            custom = new ArQuoteElements();
        }

        custom.addAll(m_custom);
        custom.remove(items);

        m_custom = custom;
    }

    /**
     * Drops from the front of a copy until at most limit remain, so [A, B, C, D] with limit 2
     * gives [C, D]; a list already within the limit is left as it is.
     */
    private void trimCustom(int limit) {
        String[] strings = CustomDate.getCustomStrings();

        ArQuoteElements elements = m_custom;

        if (strings != null) {
            if (elements.size() <= limit) {
                return;
            }

            elements = new ArQuoteElements();
        }

        elements.addAll(m_custom);

        while (elements.size() > limit) {
            elements.remove(0);

            if (strings == null) {
                return;
            }

            if (strings == null) {
                break;
            }
        }

        m_custom = elements;
    }

    /**
     * For each list that differs by equals, takes the source's list object itself, not a copy;
     * returns true if any was taken. The source must not be null.
     */
    public boolean updateFrom(ComparisonContent source) {
        boolean hasChanges = false;

        String[] strings = CustomDate.getCustomStrings();

        boolean s = m_selectedItems.equals(source.m_selectedItems);

        if (strings != null) {
            if (!s) {
                m_selectedItems = source.m_selectedItems;
                hasChanges = true;
            }

            s = m_custom.equals(source.m_custom);
        }

        if (strings != null) {
            if (!s) {
                m_custom = source.m_custom;
                hasChanges = true;
            }

            s = m_benchmark.equals(source.m_benchmark);
        }

        if (strings == null) {
            return s;
        }

        if (!s) {
            m_benchmark = source.m_benchmark;
            hasChanges = true;
        }

        return hasChanges;
    }

    /**
     * Equal when the active items match through StringUtils.areEqual, even if the stored lists
     * differ; hashCode hashes the same derived list, so the two stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        String[] strings = CustomDate.getCustomStrings();

        boolean b = obj instanceof ComparisonContent;

        if (strings != null) {
            if (!b) {
                return false;
            }

            b = StringUtils.areEqual(getActiveItems(), ((ComparisonContent) obj).getActiveItems());
        }

        if (strings == null) {
            return b;
        }

        if (b) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(new List[]{getActiveItems()});
    }

    @Override
    public String toString() {
        return getActiveItems().toString();
    }
}
