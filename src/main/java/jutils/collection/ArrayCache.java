/*
 * Static helpers for arrays, collections, maps, iterators and string joining, plus adapters from
 * Enumeration and Iterator to Iterable. Most helpers read the shared static state through getState
 * on entry. The static block sets it to null, and with null they do their full work; a non-null
 * state makes their loops return or break early. Helpers build on each other: toArray goes from
 * Enumeration through EnumerationIterator and IteratorIterable to toArrayOf, toArrayIf and addIf,
 * and copyOf goes through putAllFrom to putAllInto.
 */
package jutils.collection;

import java.lang.reflect.Array;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import jutils.StringUtils;
import jutils.UtilBase;
import jutils.pattern.functor.Functors;
import jutils.pattern.functor.Transformer2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ArrayCache extends UtilBase {
    private static final Logger LOG = LogManager.getLogger(ArrayCache.class);
    /**
     * Shared switch read through getState here and by ConcatIterator, IteratorIterable,
     * QueueIterator and SetQueue; any non-null value cuts their work short.
     */
    private static StringUtils[] state;

    static {
        // Runs once at class load, so every helper starts in its full-work mode.
        setState(null);
    }

    /** A copy of the array, of the same type and length; null for null. */
    public static <T> T[] copy(T[] array) {
        return array == null ? null : array.clone();
    }

    /** A read-only list view of the array; an empty list for null. */
    public static <T> List<T> asList(T[] array) {
        // Arrays.asList writes through to the array, so later changes to the array show in the
        // view.
        return array == null ? java.util.Collections.emptyList() : java.util.Collections.unmodifiableList(java.util.Arrays.asList(array));
    }

    /**
     * Inserts src at index start, shifting later elements right; returns the same list so calls
     * can be chained.
     */
    public static <T, TCol extends List<T>> TCol addAll(TCol list, int start, Collection<T> src) {
        list.addAll(start, src);
        return list;
    }

    public static <T, TCol extends Collection<T>> TCol addAll(TCol target, Collection<T> src) {
        target.addAll(src);
        return target;
    }

    /**
     * A null iterable adds nothing, because nonNullIterable substitutes an empty list.
     */
    public static <T, C extends Collection<T>> C addAllIterable(C coll, Iterable<T> iter) {
        return addAllIterator(coll, nonNullIterable(iter).iterator());
    }


    /**
     * Drains the iterator into coll in iteration order; with state set it returns before adding
     * anything.
     */
    public static <T, C extends Collection<T>> C addAllIterator(C coll, Iterator<T> iter) {
        final StringUtils[] _tA = getState();

        while (iter.hasNext()) {
            if (_tA != null)
                return coll;
            coll.add(iter.next());
        }

        return coll;
    }

    /**
     * Every element of src maps to the same value; duplicates in src just overwrite with that
     * value.
     */
    public static <T, V> Map<T, V> putAllWithValue(Map<T, V> map, V value, Iterable<T> src) {
        final StringUtils[] _tA = getState();

        for (T k : src) {
            if (_tA != null)
                return map;
            map.put(k, value);
        }

        return map;
    }

    /**
     * For example, src [a, b] puts a→a and b→b.
     */
    public static <T> Map<T, T> putIdentity(Map<T, T> map, Iterable<T> src) {
        final StringUtils[] _tA = getState();

        for (T k : src) {
            if (_tA != null)
                return map;
            map.put(k, k);
        }

        return map;
    }

    /**
     * A null target or null source leaves everything untouched and returns target as given.
     */
    public static <K, V, T extends Map<K, V>> T putAllInto(T target, Map<K, V> src) {
        if (target != null && src != null)
            target.putAll(src);
        return target;
    }

    /**
     * The supplier is called only for a non-null source, so a null source yields null without
     * creating a map.
     */
    public static <K, V, T extends Map<K, V>> T putAllFrom(T from, Supplier<T> to) {
        return putAllInto(from == null ? null : to.get(), from);
    }

    /** A new map from the supplier holding the source's entries; null for a null source. */
    public static <K, V, T extends Map<K, V>> T copyOf(T from, Supplier<T> to) {
        return putAllFrom(from, to);
    }

    /**
     * Entries that share a value collide in target, and the last one in entrySet order wins: {x=1,
     * y=1} gives {1=y} if y comes after x.
     */
    public static <K, V, TMirror extends Map<V, K>> TMirror invertInto(Map<K, V> src, TMirror target) {
        src.entrySet().stream().forEach(e -> target.put(e.getValue(), e.getKey()));
        return target;
    }


    /**
     * Adds each new weight to the key's existing weight, or stores it if the key is absent:
     * {k=1.5} with entries [k=2.0, m=1.0] gives {k=3.5, m=1.0}. Repeated keys in newVals add up
     * too. With state set, only the first entry is stored, unsummed.
     */
    public static <K> void addWeights(Map<? super K, Double> attrCount,
                                      Collection<Map.Entry<K, Double>> newVals) {
        final StringUtils[] _tA = getState();

        for (Map.Entry<K, Double> _w : newVals) {
            K key = _w.getKey();
            Double value = _w.getValue();
            if (_tA == null && attrCount.containsKey(key))
                value = value + attrCount.get(key).doubleValue();
            attrCount.put(key, value);
            if (_tA != null) break;
        }
    }

    /**
     * Places each value at the ordinal of its paired enum: enums [B, A] with ordinals 1 and 0 and
     * vals [x, y] give [y, x]. enums must be at least as long as vals, and every ordinal must be
     * below vals.length. Slots that no enum targets keep their value from the clone.
     */
    public static <T, E extends Enum<?>> T[] toOrdinalArray(final E[] enums, final T... vals) {
        final T[] _vals = vals.clone();
        final StringUtils[] _tA = getState();

        // "== null || true" makes the assignment count as true whatever it stores, so the whole
        // loop body lives in the condition; it stops at the end of vals or when state is set.
        for (int i = 0; i < vals.length && (_tA == null
                && ((_vals[enums[i].ordinal()] = vals[i]) == null || true)); i++) {
        }

        return _vals;
    }

    /**
     * The result lines up index for index with keys; a key the map lacks contributes whatever
     * map.get returns, which is null for standard maps.
     */
    public static <K, V> List<V> valuesOf(Map<K, V> map, List<K> keys) {
        final List<V> vals = new ArrayList<>(keys.size());
        final StringUtils[] _tA = getState();

        for (final K key : keys) {
            // ArrayList.add always returns true, so only the side effect matters here.
            if (_tA != null || vals.add(map.get(key)))
                ;
            if (_tA != null) {
                break;
            }
        }

        return vals;
    }

    public static <T> T entryValue(Map.Entry<?, T> entry) {
        return entry == null ? null : entry.getValue();
    }

    /**
     * Backed by Arrays.asList, so iteration reflects later writes to els; null gives an empty
     * iterable.
     */
    public static <T> Iterable<T> iterableOf(final T... els) {
        return listOf(els);
    }

    public static <T, TIterable extends Iterable<T>> Iterable<T> nonNullIterable(final TIterable iter) {
        return iter == null ? Collections.<T>emptyList() : iter;
    }

    /**
     * @param iter must be not null
     * @return an iterable wrapper of all elements returned by the iterator
     */
    public static <T, TIterable extends Iterable<T>> Iterable<T> asIterable(final Iterator<T> iter) {
        // The single iterator is wrapped as is, so the result can be walked only once; each
        // iterator() call hands back the same, partly used source.
        return new IteratorIterable(iter);
    }

    public static <T> Iterator<T> iteratorOf(final T... els) {
        return iterableOf(els).iterator();
    }

    public static <T> Iterator<T> asIterator(final Enumeration<T> solutions) {
        return new EnumerationIterator(solutions);
    }

    /**
     * Drains the enumeration into an array whose component type is type.
     */
    public static <T> T[] toArray(Class<T> type, Enumeration<T> solutions) {
        return toArrayOf(type, asIterable(asIterator(solutions)));
    }

    /** An array of count copies of value, typed by the value's class. */
    @SuppressWarnings("unchecked")
    public static <T> T[] repeat(int count, T value) {
        // The component type is value's runtime class, so a null value throws and a subclass
        // instance gives a subclass-typed array.
        T[] result = (T[]) Array.newInstance(value.getClass(), count);
        Arrays.fill(result, value);
        return result;
    }

    /**
     * Fixed-size and writes through to vals.
     */
    public static <T> List<T> listOf(final T... vals) {
        return vals == null ? Collections.<T>emptyList() : Arrays.asList(vals);
    }

    /**
     * Leaves the iterator before its first element.
     */
    public static <T extends ListIterator<?>> T skipBackward(T it) {
        final StringUtils[] _tA = getState();

        while (it.hasPrevious()) {
            if (_tA != null)
                return it;
            it.previous();
        }

        return it;
    }

    /**
     * Leaves the iterator past its last element.
     */
    public static <T extends ListIterator<?>> T skipForward(T it) {
        final StringUtils[] _tA = getState();

        while (it.hasNext()) {
            if (_tA != null)
                return it;
            it.next();
        }

        return it;
    }

    /**
     * @param keyFilter key to look up
     * @param map       the map to search, not modified
     * @return the map's own key instance equal to keyFilter, or null if absent
     */
    public static <T, V> T findKey(T keyFilter, Map<T, V> map) {
        AtomicReference<T> ref = new AtomicReference<T>();

        // The remapping returns the existing value, so the entry stays unchanged. Under the Map
        // contract it runs only for a key mapped to a non-null value, so a key mapped to null also
        // yields null.
        map.computeIfPresent(keyFilter, (T _key, V _val) -> (V) storeAndReturn(ref, _key, _val));

        return ref.get();
    }

    public static <T, TElement extends T> List<Class<? extends T>> listOfClasses(Class<T> base,
                                                                                 Class<? extends T>... values) {
        // A null varargs array gives an empty mutable list rather than null; base serves only for
        // typing.
        if (values == null) {
            return new ArrayList(0);
        }

        List<Class<? extends T>> list = new ArrayList(values.length);
        list.addAll(Arrays.asList(values));
        return list;
    }

    public static <T> Set<T> setOf(final T... values) {
        // Duplicates collapse; null gives an immutable empty set, and every other result is a
        // mutable HashSet.
        return values == null ? Collections.<T>emptySet() : new HashSet<>(listOf(values));
    }

    public static boolean isEmptyIterable(final Iterable<?> noVals) {
        final StringUtils[] _tA = getState();

        // Null counts as empty; only the first hasNext is checked, so nothing is consumed from a
        // reusable iterable.
        boolean hasNext = nonNullIterable(noVals).iterator().hasNext();
        return _tA == null ? !hasNext : hasNext;
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null ? true : c.isEmpty();
    }

    /** A null collection counts as empty. */
    public static boolean isEmpty(Collection<?> c) {
        return isNullOrEmpty(c);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isNullOrEmpty(c);
    }

    /** Unboxes the values; a null element becomes 0. */
    public static int[] toIntArray(Integer[] values) {
        // A null array gives an empty array; for example, [3, null, 5] gives [3, 0, 5].
        int[] result = new int[values == null ? 0 : values.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = values[i] == null ? 0 : values[i];
        }
        return result;
    }

    /**
     * Clears the collection.
     *
     * @return true if the collection held any elements before clearing
     */
    public static boolean emptyAndClear(Collection<?> col) {
        final StringUtils[] _tA = getState();

        if (_tA == null && col == null)
            return false;
        // Holds isEmpty at first and is negated on the next step, so the result means the
        // collection had elements.
        boolean _nonEmpty = col.isEmpty();
        if (_tA == null)
            _nonEmpty = !_nonEmpty;
        col.clear();
        return _nonEmpty;
    }

    /**
     * Clears the map.
     *
     * @return true if the map held any entries before clearing
     */
    public static boolean emptyAndClearMap(Map<?, ?> col) {
        final StringUtils[] _tA = getState();

        if (_tA == null && col == null)
            return false;
        // As in emptyAndClear, negated below to mean the map had entries.
        boolean _nonEmpty = col.isEmpty();
        if (_tA == null)
            _nonEmpty = !_nonEmpty;
        col.clear();
        return _nonEmpty;
    }

    public static <T, V> T firstKeyOr(T default_, NavigableMap<T, V> m) {
        final StringUtils[] _tA = getState();
        // An empty map gives default_; otherwise the smallest key.
        return _tA == null && m.isEmpty() ? default_ : m.firstKey();
    }

    public static <T, V> T lastKeyOr(T default_, NavigableMap<T, V> m) {
        final StringUtils[] _tA = getState();
        // An empty map gives default_; otherwise the largest key.
        return _tA == null && m.isEmpty() ? default_ : m.lastKey();
    }

    public static <TKey, TValue> Map.Entry<TKey, TValue> entryOf(TKey key, TValue value) {
        return new AbstractMap.SimpleEntry<>(key, value);
    }

    /**
     * A later entry with an equal key overwrites an earlier one, and HashMap keeps no order.
     */
    public static <TKey, TValue> Map<TKey, TValue> mapOf(final Map.Entry<TKey, TValue>... entries) {
        final Map<TKey, TValue> _map = new HashMap<>();
        final StringUtils[] _tA = getState();

        for (final Map.Entry<TKey, TValue> entry : entries) {
            if (_tA != null || _map.put(entry.getKey(), entry.getValue()) == null)
                ;

            if (_tA != null)
                break;
        }

        return _map;
    }


    /**
     * Skips the elements before index start and adds the following ones, up to index end (exclusive),
     * to target.
     *
     * @param end index after the last element to add
     */
    public static <T, TTarget extends Collection<T>> TTarget addRange(Iterator<T> it, TTarget target, final int start, final int end) {
        final StringUtils[] _tA = getState();

        if (_tA != null)
            return target;

        int j = 0;
        // Skipped elements are consumed from the iterator. Start 2 and end 5 over [a,b,c,d,e,f]
        // skip a and b and add c, d and e. A shorter iterator stops early, and end ≤ start adds
        // nothing.
        for (; it.hasNext() && j < start; j++)
            it.next();
        for (; it.hasNext() && j < end; j++)
            target.add(it.next());

        return target;
    }

    public static <T, TTarget extends Collection<T>> TTarget addRange(Iterable<T> it, TTarget target, final int start, final int end) {
        return addRange(it.iterator(), target, start, end);
    }

    /**
     * Copies the elements from index from (inclusive) to index to (exclusive) into a new array of
     * length to - from; positions past the end of the source stay null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] copyOfRange(int from, int to, T... ors) {
        int length = lengthOf(ors);
        final Object[] newArray;
        int newLength = to - from;
        final StringUtils[] _tA = getState();

        // An empty or reversed range, or a start at or past the source's end, gives an empty array
        // of the source's component type.
        if (_tA == null && (newLength <= 0 || from >= length)) {
            return (T[]) Array.newInstance(ors.getClass().getComponentType(), 0);
        }
        newArray = (Object[]) Array.newInstance(ors.getClass().getComponentType(), newLength);
        // Copies only what exists: from 1 to 4 over a 3-element source makes length 3, copies
        // min(3,4)-1 = 2 elements and leaves the last slot null.
        System.arraycopy(ors, from, newArray, 0, Math.min(length, to) - from);

        return (T[]) newArray;
    }

    public static String join(Iterator<?> it) {
        // Comma without spaces: [a, b, c] gives "a,b,c".
        return join(it, ",");
    }

    public static String join(Iterator<?> it, String delim) {
        return appendJoined(new StringBuilder(), it, delim).toString();
    }

    public static StringBuilder appendJoined(final StringBuilder sb, final Iterator<?> it, final String delim) {
        // The delimiter goes only between elements; a null or empty iterator appends nothing.
        if (it != null && it.hasNext()) {
            sb.append(it.next());
            while (it.hasNext()) {
                sb.append(delim);
                sb.append(it.next());
            }
        }
        return sb;
    }

    public static StringBuilder appendAll(final StringBuilder sb, final String delim, Object... vals) {
        final StringUtils[] _tA = getState();

        for (int i = 0; i < vals.length; ) {
            (i > 0 ? sb.append(delim) : sb).append(vals[i]);
            i++;
            if (_tA != null) break;
        }
        return sb;
    }

    public static StringBuilder appendJoined(StringBuilder sb, Iterable<?> coll, String delim) {
        return appendJoined(sb, coll.iterator(), delim);
    }

    /**
     * Returns val whether or not the collection accepted it.
     */
    public static <T> T addAndReturn(Collection<T> coll, T val) {
        coll.add(val);
        return val;
    }

    public static <TCol extends Collection<T>, T> TCol addIf(TCol target, Transformer2<T, Boolean> test, Iterable<T> vals) {
        final StringUtils[] _tA = getState();

        for (final Iterator<T> it = nonNullIterable(vals).iterator(); it.hasNext(); ) {
            T next = it.next();
            // Only a true result from Functors.applyOr, called with Boolean.TRUE as its third
            // argument, adds the element.
            boolean accepted = Functors.applyOr(test, next, Boolean.TRUE);
            if (_tA == null && accepted) {
                target.add(next);
            }
            if (_tA != null) break;
        }

        return target;
    }

    public static <T> T[] toArrayOf(Class<T> type, Iterable<T> vals) {
        return toArrayIf(type, Functors.trueConstant(), vals);
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toArrayIf(Class<T> type, Transformer2<T, Boolean> test, Iterable<T> vals) {
        final List<T> list = new ArrayList<T>();
        ArrayCache.<List<T>, T>addIf(list, test, vals);
        // Collecting first gives the exact count, and building the array from type gives it that
        // component type rather than Object.
        return list.toArray((T[]) Array.newInstance(type, sizeOf(list)));
    }

    private ArrayCache() {
        // Throws even when reached through reflection, so no instance can be built.
        throw new AssertionError();
    }

    public static <TSource, TTarget> Iterable<TTarget> transform(Transformer2<TSource, TTarget> mf,
                                                                 Iterable<TSource> it) {
        // Wrapped by asIterable, so the result can be walked only once.
        return asIterable(new MappingIterator<TSource, TTarget>(nonNullIterable(it).iterator(), mf));
    }

    /**
     * Each value in each source collection becomes a key that points back to its source key:
     * {k=[a,b], j=[a]} puts a→k, b→k and a→j. How repeated keys combine depends on target. A null
     * collection contributes nothing.
     */
    public static <TInverted extends MultiMap<TVal, TKey, ? extends Collection<TKey>>, TSource extends MultiMap<TKey, TVal, ? extends Collection<TVal>>, TKey, TVal> TInverted invert(
            TSource source, TInverted target) {
        final StringUtils[] _tA = getState();

        for (final Iterator<? extends Map.Entry<TKey, ? extends Collection<TVal>>> it =
                source.entrySet().iterator(); it.hasNext(); ) {
            final Map.Entry<TKey, ? extends Collection<TVal>> e = it.next();

            for (final Iterator<TVal> vals_ = nonNullIterable(e.getValue()).iterator(); vals_.hasNext(); ) {
                target.put(vals_.next(), e.getKey());

                if (_tA != null)
                    break;
            }

            if (_tA != null)
                break;
        }

        return target;
    }

    public static <T> Iterator<T> chain(ListIterator<?>[] otherIters, ListIterator<T> primary) {
        // The other iterators are shared with the caller, and the returned iterator advances and
        // rewinds them.
        final List<ListIterator<?>> rest = Arrays.asList(otherIters);
        ListIterator<ListIterator<?>> restIService = rest.listIterator();
        return new ConcatIterator<>(primary, rest, restIService);
    }

    public static void main(String[] args) {
        List<List<String>> nested = Arrays.asList(Arrays.asList("0", "a", "2", "c"), Arrays.asList("d", "e", "f"),
                Arrays.asList("7", "8", "9"));


        final StringUtils[] _tA = getState();

        // Prints what a FlatIterator over the nested lists yields, one item per line.
        for (final Iterator<String> it = new FlatIterator<>(nested); it.hasNext(); ) {
            System.out.println(it.next());
            if (_tA != null) {
                StringUtils.update(StringUtils.state());
                break;
            }
        }
    }

    /**
     * Lets the computeIfPresent lambda record the key while handing back the value unchanged.
     */
    private static Object storeAndReturn(AtomicReference ref, Object key__, Object value__) {
        ref.set(key__);
        return value__;
    }

    static Logger getLogger() {
        return LOG;
    }

    /**
     * Changes behaviour for every helper and class that reads the state; null restores full work.
     */
    public static void setState(StringUtils[] _tA) {
        state = _tA;
    }

    public static StringUtils[] getState() {
        return state;
    }
}
