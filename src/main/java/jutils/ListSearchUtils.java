package jutils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import jutils.collection.ArrayCache;
import jutils.pattern.functor.Transformer2;

/**
 * Search, comparison and collection helpers.
 *
 * @see ArrayCache
 */
public class ListSearchUtils
{
	/**
	 *
	 * looks for an element equal to e, first before pos and then from pos onwards
	 *
	 * @param pos start position
	 * @param e element to match
	 * @param cmp compareTo transformer
	 * @param match stops a search once it accepts an element, may be null
	 * @param list the data to search
	 * @param <T> generic list type
	 * @return a tupple with the exact match and its index if found, otherwise null
	 */
	public static <T> Found<T>
	findNearest(int pos, final T e, Comparator<T> cmp, Transformer2<T, Boolean> match, final List<T> list) {
		// search at the previous elements.
		Found<T> firstAttempt = findNearestFrom(pos - 1, -1, e, cmp, match, list);

		// nothing found before pos, so search forward starting at pos itself.
		if (firstAttempt == null)
			firstAttempt = findNearestFrom(pos, 1, e, cmp, match, list);

		// An equal element before pos wins over one at pos or after it, because the walk from
		// pos-1 toward index 0 runs first.
		return firstAttempt;
	}

	/**
	 *
	 * walks from pos in direction dir looking for an element equal to e
	 *
	 * @param pos start position
	 * @param dir step added to the position after each element
	 * @param e element to match
	 * @param cmp compareTo transformer
	 * @param match stops the search once it accepts an element, may be null
	 * @param list the data to search
	 * @param <T> generic list type
	 * @return a tupple with the exact match and its index if found, otherwise null
	 */
	public static <T> Found<T>
	findNearestFrom(int pos, final int dir, final T e, Comparator<T> cmp, Transformer2<T, Boolean> match, final List<T> list) {
		T recommended = null;
		int index = -1;
		// Holds the previous element's comparison against e. Its starting 0 is never tested,
		// because the stop rule is skipped at the start position.
		int totalMatching = 0;
		final int start = pos;
		// while not out of bounds and there has been no exact match found.
		while(pos >= 0 && pos < list.size() && index < 0) {
			final T e2 = list.get(pos);

			// if any is exact, take it
			int compare = cmp.compare(e2, e);
			if(compare == 0) {
				index = pos;
				recommended = e2;
			} else {
				// stop searching once the match transformer tests true
				if(match != null && match.apply(e2))
					break;

				// past the start, stop when the comparison changes sign or moves farther from 0
				if(pos != start && (Math.signum(totalMatching) != Math.signum(compare)
					|| Math.abs(totalMatching) < Math.abs(compare)))
					break;
			}

			// Past the start, the walk stops when this comparison differs in sign from the
			// previous one or is larger in magnitude, meaning it has crossed e or is moving away
			// from it. After -2, a -1 continues, while a -3 or a +1 stops.
			totalMatching = compare;
			pos += dir;
		}

		return index >= 0 ? new Found<>(index, recommended) : null;
	}

	/**
	 *
	 * collects all neighbor elements to the input element e
	 *
	 * @param pos collection position
	 * @param e input element to search from
	 * @param cmp compareTo transformer
	 * @param list list to search
	 *
	 * @param <T0> compare to generic
	 * @param <T1> input element generic
	 * @param <T2> data generic
	 *
	 * @return  neighbor collection
	 */
	public static <T0, T1 extends T0, T2 extends T1> List<T2>
	collectAround(int pos, final T1 e, Comparator<T0> cmp, final List<T2> list) {
		List<T2> collection = new ArrayList<>();
		collection.addAll(collectWhileMatch(pos, -1, e, cmp, list));
		// The backward walk includes pos and the forward walk starts after it, so pos appears at
		// most once. Backward matches come first, in decreasing index order.
		collection.addAll(collectWhileMatch(pos + 1, 1, e, cmp, list));
		return collection;
	}

	/**
	 *
	 * @param val0 1st value to compare max at.
	 * @param val1 2nd value to compare max at.
	 * @param <T> generic max value type
	 * @return the greater of both values
	 */
	public static <T extends Comparable<T>> T
	max(T val0, T val1) {

		if(val0 == null) {
			// both are null.
			if(val1 == null)
				return val0;
			else
				// val0 is null, so val1 is the greater
				return val1;
		}
		else {
			return val0.compareTo(val1) >= 0 ? val0 : val1;
		}
	}

	/**
	 * Collects equal elements from pos in direction dir and stops at the first unequal one. The
	 * result is empty when pos is out of range or pos itself differs.
	 */
	public static <T0, T1 extends T0> List<T1>
	collectWhileMatch(int pos, int dir, T0 e, Comparator<T0> cmp, final List<T1> list) {
		List<T1> comparable = new ArrayList<>();

		// while comparator returns 0 (equals)
		while(pos >= 0 && pos < list.size()) {
			T1 search = list.get(pos);

			if(cmp.compare(e, search) == 0)
				comparable.add(search);
			else
				break;
			pos += dir;
		}

		return comparable;
	}

	public static <T0> List<T0>
	collectVarargsWhileMatch(int pos, int dir, T0 e, Comparator<T0> cmp, final T0... list) {
		List<T0> comparable = new ArrayList<>();

		// while comparator returns 0 (equals)
		while(pos >= 0 && pos < list.length && cmp.compare(e, list[pos]) == 0) {
			comparable.add(list[pos]);
			pos += dir;
		}

		return comparable;
	}

	/**
	 * Returns the first of val and the generated values for which the predicate is true. Each
	 * supplier is called only when the value before it tested false, and the last generated value
	 * is returned without being tested.
	 */
	public static <T0>
	T0 firstPassing(T0 val, Predicate<T0> reject, Supplier<T0>... generate) {
		T0 ref = val;
		for(int i = 0; i < generate.length; i++) {
			if(reject.test(ref))
				break;
			ref = generate[i].get();
		}
		return ref;
	}

	/** The first element of the list, or the default when the list is null or empty. */
	public static <T0>
	T0 firstOrDefault(List<? extends T0> list, T0 defaultValue) {
		return list == null || list.isEmpty() ? defaultValue : list.get(0);
	}

	public static <T0>
	T0 findLastEqual(T0 e1, Comparator<T0> e0, List<T0> array) {
		T0 out = null;
		int middle = Collections.binarySearch(array, e1, e0);

		if(middle >= 0)
			out = array.get(middle);

		int i;
		// The walk goes toward lower indices, so the element returned is the equal one with the
		// smallest index in the run. With no match, middle is negative and null is returned.
		while((i = --middle) >= 0) {
			T0 result = array.get(i);
			int matches = e0.compare(e1, result);
			if(matches == 0) {
				out = result;
			} else {
				break;
			}
		}

		return out;
	}

	public static <T0 extends List<T1>, T1> T0
	toDistinct(T0 list) {
		Set<T1> sbloop = new HashSet<>();
		list.removeIf(e -> !sbloop.add(e));
		return list;
	}

	/**
	 * keeps only the elements the transformer accepts
	 */
	public static <T0> void
	removeMatching(Transformer2<? super T0, Boolean> match, final Iterator<? extends T0> iter) {
		if (iter == null)
			return;
		while (iter.hasNext()) {
			// Elements the transformer rejects are removed, so the iterator must support remove.
			if (!match.apply(iter.next())) {
				iter.remove();
			}
		}
	}

	/**
	 * keeps only the elements of the list the transformer accepts; a null list is left alone
	 */
	public static <T0> void
	retain(Transformer2<? super T0, Boolean> match, final List<? extends T0> list) {
		if (list == null)
			return;
		removeMatching(match, list.iterator());
	}

	public static <T0> Iterable<? extends T0>
	removeMatching(Transformer2<? super T0, Boolean> match, final Iterable<? extends T0> iter) {
		removeMatching(match, iter.iterator());
		return iter;
	}

	/**
	 *
	 * @param e0 element to match by
	 * @param e1 elements to search through
	 * @param <T0> array type generic
	 * @return the index of e0, or -1
	 */
	public static <T0> int
	indexOfVarargs(T0 e0, T0... e1) {
		if(e1 != null)
			return Arrays.asList(e1).indexOf(e0);
		else return -1;
	}

	/**
	 *
	 * @param e0 input element to match from.
	 * @param list sorted list
	 * @param <T0> generic list type
	 * @return the first index equal to e0, or the negative binary search result
	 */
	public static <T0> int firstIndex(T0 e0, Comparator<T0> cmp, List<? extends T0> list) {
		int index = Collections.binarySearch(list, e0, cmp);

		// iterate to the index in the list
		while(index > 0) {
			// The binary search may land anywhere in a run of equal elements, so this steps left
			// to the run's lowest index. A negative search result is returned unchanged.
			T0 e1 = list.get(index - 1);
			int comp = cmp.compare(e0, e1);
			if(comp == 0)
				index--;
			else
				break;
		}

		return index;
	}

	/**
	 *
	 * @param input element to look for
	 * @param contains iterator to match element from
	 * @param <T0> generic array type
	 * @return the position of the first equal element, or -1
	 */
	public static <T0> int
	indexIn(T0 input, Iterator<T0> contains) {
		int pos = -1;
		int i = 0;

		while(pos < 0 && contains.hasNext()) {
			T0 next = contains.next();

			// Objects.equals lets a null input match a null element. The iterator is consumed up
			// to and including the match.
			if(Objects.equals(input, next)) {
				pos = i;
			}
			i++;
		}

		return pos;
	}

	public static <T0> int
	indexOfEqual(T0 e0, Comparator<T0> cmp, Iterator<T0> e1) {
		int pos = -1;
		int i = 0;

		while(pos < 0 && e1.hasNext()) {
			int compare = cmp.compare(e0, e1.next());

			if(compare == 0)
				pos = i;

			i++;
		}

		return pos;
	}

	public static <T0> int
	indexOfEqualBy(T0 e0, Comparator<T0> cmp, Iterator<T0> e1) {
		int pos = -1;
		int i = 0;
		int compare = -1;

		// The scan continues only while e0 compares below each element. The first element that e0
		// equals or exceeds ends the scan, and its index is returned only if that comparison is 0.
		while(compare < 0 && e1.hasNext()) {
			compare = cmp.compare(e0, e1.next());

			if(compare == 0)
				pos = i;

			i++;
		}

		return pos;
	}

	/**
	 *
	 * @param e0 input element to match from.
	 * @param list sorted list
	 * @param <T0> generic list type
	 * @return the last index equal to e0, or the negative binary search result
	 */
	public static <T0>
	int lastEqualIndex(T0 e0, Comparator<T0> cmp, List<T0> list) {
		int index = Collections.binarySearch(list, e0, cmp);

		// iterate to the last index in the list
		while(index >= 0 && index + 1 < list.size()) {
			// Steps right to the highest index of the equal run. A negative search result is
			// returned unchanged.
			T0 e1 = list.get(index + 1);
			int comp = cmp.compare(e0, e1);
			if(comp == 0)
				index++;
			else
				break;
		}

		return index;
	}

	/**
	 *
	 * @param e0 element to match by
	 * @param e1 elements to search through
	 * @param <T0> array type generic
	 * @return whether e1 contains e0
	 */
	public static <T0> boolean
	contains(T0 e0, T0... e1) {
		if(e1 != null) return Arrays.asList(e1).indexOf(e0) >= 0;
		else return false;
	}

	/**
	 *
	 * @param e0 elements to look for
	 * @param e1 collection to search in
	 *
	 * @param <E>
	 *
	 * @return whether e1 contains ANY of the elements of e0
	 */
	public static <E> boolean
	containsAny(Collection<? extends E> e0, Collection<? extends E> e1) {
		if(e1 == null) return false;
		else if(StringUtils.isEmpty(e0)) return false;

		// check each element.
		for(E i : e0) {
			if(e1.contains(i)) return true;
		}
		return false;
	}

	/**
	 *
	 * @param tokens
	 * @param element
	 * @param <T0>
	 * @return whether every token is contained in the text of element
	 */
	public static <T0> boolean
	allContainedIn(List<String> tokens, Set<String> element) {
		// Tokens are matched against the set's toString text, so a token can span element
		// boundaries or match the brackets and separators.
		String elementStr = element.toString();
		return tokens.stream().allMatch((a) -> contains(elementStr, a));
	}

	/**
	 * splits dot separated paths
	 */
	private static final Pattern DOT_PATTERN = Pattern.compile("\\.");

	/**
	 *
	 * @param src elements to look for
	 * @param dotPath dot separated path
	 *
	 * @param <T0>
	 *
	 * @return whether any element of src is one of the dot separated parts of dotPath
	 *
	 * @see ListSearchUtils#containsAny(Collection, Collection)
	 */
	public static <T0> boolean
	containsAllDotParts(Collection<String> src, String dotPath) {
		// "a.b.c" splits into a, b and c. Two adjacent dots give an empty part, and trailing empty
		// parts are dropped.
		return containsAny(src, DOT_PATTERN.splitAsStream(dotPath).collect(Collectors.toList()));
	}

	public static <E> boolean
	containsAllArrays(E[] a, E[] b) {
		// The same reference, including two nulls, counts as containing.
		if(a == b) return true;
		return ArrayCache.toSet(a).containsAll(ArrayCache.toCollection(b));
	}

	public static <E> boolean
	sameElements(E[] a, E[] b) {
		if(a == b) return true;
		return containsAllSets(ArrayCache.toSet(a), ArrayCache.toSet(b));
	}

	/**
	 * @return whether a contains all of b and both have the same size
	 */
	public static <E> boolean
	containsAllSets(Set<E> a, Set<E> b) {
		// Containment plus equal size means both sets hold exactly the same elements.
		boolean equalSize = a.containsAll(b);
		return equalSize && b.size() == a.size();
	}

	/**
	 * Appears in a or b but not both
	 *
	 * @param a
	 * @param b
	 * @param <E>
	 * @return
	 */
	public static <E> Set<E>
	symmetricDifference(E[] a, E... b) {
		Set<E> ABSymmetricDiff = ArrayCache.toSet(a);

		// b is made a set first, so a value repeated in b toggles only once. For a = {1, 2} and b
		// = {2, 3, 3} the result is {1, 3}.
		for(E i : ArrayCache.toSet(b)) {
			if(ABSymmetricDiff.contains(i))
				ABSymmetricDiff.remove(i);
			else
				ABSymmetricDiff.add(i);
		}

		return ABSymmetricDiff;
	}

	/**
	 *
	 * @param list
	 * @param <T>
	 * @return first item in an iterable list
	 */
	public static <T> T first(Iterable<T> list) {
		// An empty iterable makes next throw NoSuchElementException.
		return list.iterator().next();
	}

	/**
	 *
	 * @param list
	 * @param <T>
	 * @return the first item in an array
	 */
	public static <T> T first(T... list) {
		return first(ArrayCache.toIterable(list));
	}

	/**
	 *
	 * @param list
	 * @param or
	 * @param <T>
	 * @return first item or the others
	 */
	public static <T> T firstOr(T[] list, T or) {
		return ArrayCache.length(list) > 0 ? first(list) : or;
	}

	/**
	 *
	 * @param list
	 * @param or
	 * @param <T>
	 * @return first item or the others
	 */
	public static <T> T
	firstOr(Iterable<T> list, T or) {
		T result = or;
		if(list != null) {
			Iterator<T> iter = list.iterator();
			if(iter.hasNext()) result = iter.next();
		}

		return result;
	}

	/**
	 *
	 * @param match
	 * @param list
	 * @param <T>
	 * @return the first matching item, otherwise null
	 */
	public static <T> T
	findFirstMatch(Transformer2<T, Boolean> match, T... list) {
		// A null return cannot tell a matching null element from no match.
		for(T i : list) {
			if(match.apply(i)) {
				return i;
			}
		}
		return null;
	}

	/**
	 *
	 * @param match
	 * @param list
	 * @param <T>
	 * @return the first matching item, otherwise null
	 */
	public static <T> T
	findFirstMatch(Transformer2<T, Boolean> match, Iterator<? extends T> list) {
		T result = null;
		if(list != null) {
			while(list.hasNext()) {
				T item = list.next();
				boolean matches = match.apply(item);
				if(matches) {
					result = item;
					break;
				}
			}
		}
		return result;
	}

	/**
	 *
	 * @param list
	 * @param match
	 * @param <T>
	 * @return result otherwise null
	 */
	public static <T> T
	findFirstMatch(Transformer2<T, Boolean> match, Iterable<? extends T> list) {
		return list == null ? null : findFirstMatch(match, list.iterator());
	}

    /**
     *
     * @return a predicate that tests the given predicate against search.
     * @param search
     * @param <T>
     * @param <TPred>
     */
    public static <T, TPred extends Predicate<T>> Predicate<TPred>
    matches(T search) {
        return (comp) -> testWith(search, comp);
    }

	/**
	 * Picks an item of list by i.
	 */
	public static <T> T
	pick(int i, T... list) {
        return ArrayPicker.pick(i, list);
	}

	/**
	 * Picks an item of list by i, passing or along.
	 */
	public static <T> T
	pick(T or, int i, T... list) {
        return ArrayPicker.pickOr(or, i, list);
	}

	/**
	 *
	 * @param list
	 * @return the last one in the array
	 */
	public static <T> T last(T... list) {
		if(list == null || list.length == 0) return null;
		else return list[list.length - 1];
	}

	/**
	 *
	 * @param list
	 * @param <T>
	 * @return the last item in a list of values
	 */
	public static <T> T last(List<T> list) {
		int i = ArrayCache.size(list);
		return i == 0 ? null : list.get(i - 1);
	}

    /**
     *
     * @param list
     * @param <T>
     * @return the last item in a list of values
     */
    public static <T> T lastOf(Iterator<T> list) {
        T result = null;
        // Drains the whole iterator. A null or empty iterator gives null.
        while(list != null && list.hasNext()) {
            result = list.next();
        }
        return result;
    }

	/**
	 *
	 * @param list
	 * @param <T>
	 * @return the last item in a list of values
	 */
	public static <T> T last(Iterable<T> list) {
		return list == null ? null : lastOf(list.iterator());
	}

	/**
	 *
	 * @param list
	 * @param <T>
	 * @return the last item in a list of values
	 */
	public static <T> T last(SortedSet<T> list) {
		return list != null ? !list.isEmpty() ? list.last() : null : null;
	}

	/**
	 *
	 * @param match
	 * @param list
	 * @param <T>
	 * @return whether any item matches
	 */
	public static <T> boolean
	anyMatch(Iterator<? extends T> list, Transformer2<T, Boolean> match) {
		boolean result = false;
		if(list != null) {
			while(list.hasNext()) {
				boolean matches = match.apply(list.next());
				if(matches) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 *
	 * @param list
	 * @param match
	 * @param <T>
	 * @return whether any item matches, false for null
	 */
	public static <T> boolean
	anyMatch(Iterable<? extends T> list, Transformer2<T, Boolean> match) {
		return list != null && anyMatch(list.iterator(), match);
	}

	/**
	 *
	 * @param list
	 * @param stack
	 * @param <T>
	 * @return sortedIndex
	 */
	public static <T extends Comparable<T>> int
	sortedIndex(List<T> list, T stack) {
		return sortedIndex(list, false, stack);
	}

	/**
	 *
	 * @param list
	 * @param stack
	 * @param <T>
	 * @return sortedIndex
	 */
	public static <T extends Comparable<T>> int
	sortedIndex(List<T> list, boolean isReversed, T stack) {
		return sortedIndex(list, isReversed, Comparator.naturalOrder(), stack);
	}

	/**
	 *
	 * @param list
	 * @param stack
	 * @param <T>
	 * @return sortedIndex
	 */
	public static <T extends Comparable<T>> int
	sortedIndexOf(List<T> list, boolean isReversed, T stack) {
		return sortedSearch(list, isReversed, Comparator.naturalOrder(), stack);
	}

	/**
	 *
	 * @param list
	 * @param stack
	 * @param <T>
	 * @return sortedIndex
	 */
	public static <T> int   sortedIndex(List<T> list, boolean isReversed, Comparator<T> cmp, T stack) {
		int ret = sortedSearch(list, isReversed, cmp, stack);
		return normalizeIndex(ret);
	}

	/**
	 *
	 * @param list
	 * @param stack
	 * @param <T>
	 * @return the index where the item was inserted, or, when isReversed and the item exists in the stack already,
	 * its negative insertion point without inserting it
	 */
	public static <T> int   sortedSearch(List<T> list, boolean isReversed, Comparator<T> cmp, T stack) {
		// Without isReversed the element is always inserted, even when an equal one exists. With
		// isReversed, a match only yields its negative form (3 gives -4) and the list is left
		// unchanged.
		int index = Collections.binarySearch(list, stack, cmp);
		if(isReversed && index >= 0)
			return insertionPointOf(index);
		return insertAt(list, stack, index);
	}

	/**
	 *
	 * @param list
	 * @param stack
	 * @param <T>
	 * @return sortedIndex
	 */
	public static <T> int   sortedIndex(List<T> list, Comparator<T> cmp, T stack) {
		return sortedIndex(list, false, cmp, stack);
	}

	/**
	 * inserts stack at the position given by a binary search result
	 *
	 * @return the index stack was inserted at
	 */
	public static <T> int   insertAt(List<T> list, T stack, int at) {
		// at is a binary search result. A negative at gives its insertion point, so -3 gives 2. A
		// found index k gives k + 1, so the new element goes after the equal one.
		int index = at < 0 ? -(at + 1) : at + 1;
		list.add(index, stack);
		return index;
	}

	/**
	 * @return the removed index, or a negative value if stack was not found
	 */
	public static <T> int   removeSorted(List<T> list, Comparator<T> cmp, T stack) {
		int index = firstIndex(stack, cmp, list);

		if(index >= 0)
			list.remove(index);

		return index;
	}

	public static <T> int   removeSortedUpTo(List<T> list, Comparator<T> cmp, int max, T stack) {
		int first = firstIndex(stack, cmp, list);
        int totalRemoved = 0;

		if(first >= 0) {
            boolean incrementor = true;

			// The iterator starts before the first equal element. next moves onto it so remove has
			// a current element, and each later next both advances and tests the following one.
			ListIterator<T> iter = list.listIterator(first);
			// step onto the first match so it can be removed
			iter.next();

			while(incrementor) {
				iter.remove();
				totalRemoved++;

				// The limit is checked after a removal, so at least one element goes even when max
				// is 0 or less. With three equal elements and max 2, two are removed.
				if(totalRemoved >= max)
					break;
				else
					incrementor = iter.hasNext() && cmp.compare(stack, iter.next()) == 0;
			}
		}

		return totalRemoved;
	}

	/**
	 *
	 * @param list
	 * @param <T>
	 * @return a reversed copy of the given array, or null
	 */
	public static <T> T[]   reversedCopy(T[] list) {
		if(list != null) {
			T[] cpy = Arrays.copyOf(list, list.length);
			// asList is a view over cpy, so the reverse happens in cpy itself, and toArray writes
			// back into that same array. The input array is never modified.
			List<T> l = Arrays.asList(cpy);
			Collections.reverse(l);
			return l.toArray(cpy);
		}
		return null;
	}

    /**
     * moves the iterator back to its start
     */
    public static <T, TIter extends ListIterator<T>> TIter
    rewind(TIter it) {
        while(it != null && it.hasPrevious()) {
            it.previous();
        }
        return it;
    }

	/**
	 * @return the index, or the insertion point of a negative binary search result
	 */
	public static int       normalizeIndex(int index) {
		return index < 0 ? insertionPointOf(index) : index;
	}

    /**
     * @return the negative binary search form of a non-negative index, otherwise the index
     */
    public static int       toInsertionIndex(int index) {
        return index >= 0 ? insertionPointOf(index) : index;
    }

    /**
     * converts between a binary search result and its insertion point
     */
    public static int       insertionPointOf(int index) {
        // This is its own inverse, so it converts both ways: 2 gives -3 and -3 gives 2.
        return -(index + 1);
    }

	/**
	 * @return 0 if both are the same or neither is null, -1 if only a is null, 1 if only b is null
	 */
	public static int       compareNullable(Object a, Object b) {
		// Only nullness is ordered. Null sorts before non-null, and two distinct non-null values
		// compare as 0.
		if(a == b) {
			return 0;
		} else if(a == null) {
			return -1;
		} else if(b == null) {
			return 1;
		} else return 0;
	}

	/**
	 * @return -1, 0, 1
	 */
	public static int       compareInts(int mid, int off) {
		return mid != off ? mid > off ? 1 : -1 : 0;
	}

	/**
	 * @return -1, 0, 1
	 */
	public static int       compareLongs(long a, long b) {
		int result = a < b ? -1 : a == b ? 0 : 1;
		return result == 0 ? 0 : result > 0 ? 1 : -1;
	}

	/**
	 *
	 * @param a
	 * @param b
	 * @return -1, 0, 1
	 */
	public static int       compareBooleans(boolean a, boolean b) {
		int ai = a ? 1 : 0;
		// false orders before true.
		return ai == (b ? 1 : 0) ? 0 : ai != 0 ? 1 : -1;
	}

    /**
     *
     * @param a0
     * @param a1
     * @return true if both are the same reference, null if both are of the same type, otherwise false.
     */
    public static Boolean
    sameTypeOrNull(Object a0, Object a1) {
        // TRUE means the same reference, including two nulls. null means distinct objects of
        // exactly the same class. FALSE covers everything else, including subclasses.
        Boolean result = a0 == a1;

        if(!result && a0 != null && a1 != null) {
            if (a0.getClass() == a1.getClass())
                result = null;
        }

        return result;
    }

    public static boolean   pairsEqual(Object... or) {
        if(or == null)
            return true;

        // Values are compared in consecutive pairs: or[0] with or[1], then or[2] with or[3]. An
        // odd count gives false, while null or an empty array gives true.
        boolean result = or.length % 2 == 0;

        for(int i = 0; result && i < or.length; )
            result &= StringUtils.isEqual(or[i++], or[i++]);

        return result;
    }

	/**
	 *
	 * @param cmpt
	 * @param a
	 * @param ai
	 * @param <T>
	 * @param <TCompare>
	 * @return if a == b
	 */
	public static <T, TCompare extends Comparator<T>>
	boolean compareEquals(TCompare cmpt, T a, T ai) {
		int i = cmpt.compare(a, ai);
		return i == 0;
	}

	/**
	 * finds the nearest element by comparing the distance of a to its neighbors b and c in the list
	 * @param list sorted elements
	 * @param a element to find the nearest of
	 * @param <D> compareTo generic
	 *
	 * @distances
	 * len(a, b) < len(a, c) = b
	 * len(a, b) > len(a, c) = c
	 * len(a, b) = len(a, c) = b
	 *
	 * @return a nearer to b or a nearer to c
	 *
	 */
	public static <D extends Number & Comparable<D>, T extends TransparentPanelFactory<T, D>> T
	nearestElement(List<? extends T> list, T a) {
		Neighbors<T> neighbor = neighbors(list, a);
		return closerOf(a, neighbor.first(), neighbor.second());
	}

	/**
	 * collect neighbors by reference.
	 *
	 * @param distFrom
	 * @param values
	 * @param <T0>
	 * @return
	 */
	public static <T0> List<T0>
	neighborsAt(int distFrom, T0[] values) {
		if(values.length <= 0)
			return Collections.emptyList();
		if(distFrom <= 0)
			return Arrays.asList(values[0]);
		if(distFrom >= values.length)
			return Arrays.asList(values[values.length - 1]);
		if(values.length > 1) {
			final T0[] arr = (T0[]) new Object[2];
			arr[0] = values[distFrom - 1];
			arr[1] = values[distFrom];
			return Arrays.asList(arr);
		} else {
			final T0[] arr = (T0[]) new Object[1];
			arr[0] = values[distFrom];
			return Arrays.asList(arr);
		}
	}

	/**
	 * collect neighbors by reference.
	 *
	 * @param values sorted values
	 * @param distFrom value to find the neighbors of
	 * @param <T0>
	 * @return the values around distFrom, both being distFrom's match if it is found
	 */
	public static <T0 extends Comparable<T0>> Neighbors<T0>
	neighbors(List<? extends T0> values, T0 distFrom) {
		T0 a = null;
		T0 e = null;

		if(ArrayCache.size(values) != 0) {
			// values must be in natural order. For [10, 20, 30], 25 gives insertion point 2 and
			// the pair (20, 30). A value below all gives (null, 10), and one above all gives (30,
			// null).
			int plausibleIndex = Collections.binarySearch(values, distFrom);

			if(plausibleIndex < 0) {
				int nearestIndex = normalizeIndex(plausibleIndex);

				if(nearestIndex == 0) {
					e = values.get(0);
				} else if(nearestIndex < values.size()) {
					a = values.get(nearestIndex - 1);
					e = values.get(nearestIndex);
				} else {
					a = values.get(ArrayCache.size(values) - 1);
				}
			} else {
				// An exact match fills both sides with the same element.
				a = e = values.get(plausibleIndex);
			}
		}

		return new Neighbors<T0>(a, e);
	}

	/**
	 *
	 * @param elementTo
	 * @param nearA
	 * @param nearB
	 * @param <D>
	 * @param <T>
	 * @return nearA or nearB closer to elementTo
	 */
	public static <D extends Number & Comparable<D>, T extends TransparentPanelFactory<T, D>> T
	closerOf(T elementTo, T nearA, T nearB) {
		// A missing side yields the other one. On equal distances, nearA is returned.
		return nearA == null ? nearB : nearB == null || nearA == nearB ? nearA :
			elementTo.distanceTo(nearA).compareTo(elementTo.distanceTo(nearB)) <= 0 ? nearA : nearB;
	}

	/**
	 * @param type only binds the generic type
	 * @param <T>
	 * @return whether a equals b
	 */
	public static <T, T1 extends T, T2 extends T>
	boolean areEqual(Class<T> type, T1 a, T2 b) {
		return StringUtils.isEqual(a, b);
	}

	/**
	 *
	 * @param match
	 * @param inNoMatch
	 * @param keys
	 * @param results
	 * @param <TInput>
	 * @param <TResult>
	 * @return the result at the position of the first key equal to match, otherwise inNoMatch
	 */
	public static <TInput, TResult>
	TResult mapOrDefault(TInput match, TResult inNoMatch, TInput[] keys, TResult[] results) {
		for(int i = 0; i < keys.length; i++) {
			// match must not be null. results is read at the index of the matching key, so it
			// needs an entry at that index.
			if(match.equals(keys[i])) {
				return results[i];
			}
		}
		return inNoMatch;
	}

	public static <TInput, TResult> void
	addAllMapped(Iterable<TInput> data, Collection<TResult> store, Transformer2<TInput, TResult> map) {
		for(Iterator<TInput> sourceData = data.iterator(); sourceData.hasNext();) {
			store.add(map.apply(sourceData.next()));
		}
	}

	public static <TSample, TFitOnSample> void
	sortByKey(List<TSample> keys, List<TFitOnSample> keyFitValue, Transformer2<TFitOnSample, TSample> sampleTransform, Comparator<TSample> cmp) {
		CurrencySelectionSorter<TFitOnSample, TSample> sorter = new CurrencySelectionSorter<TFitOnSample, TSample>(sampleTransform, cmp);
		// The sort runs on a copy. keyFitValue is then cleared and refilled with one entry per
		// key, in the order of keys.
		List<TFitOnSample> cp = new ArrayList<TFitOnSample>(keyFitValue);
		Collections.sort(cp, sorter);
		List<TSample> samples = new ArrayList<TSample>();
		addAllMapped(cp, samples, sampleTransform);
		keyFitValue.clear();

		for(TSample sample : keys) {
			// Every key must be among the samples, because a negative search result makes get
			// fail. samples follows cp's order, so the sorter must order cp consistently with cmp
			// for the search to hold.
			int pos = Collections.binarySearch(samples, sample, cmp);
			keyFitValue.add(cp.get(pos));
		}
	}

	public static <T extends Comparable<T>> List<T>
	subListBetween(
		List<T> calculation, T min, T max,
		List<T> rand) {
		RangeBounds<T> boundsRanges = new RangeBounds<T>();
		// begin is the first index equal to min, or its insertion point. end is the last index
		// equal to max, or its insertion point.
		int begin = normalizeIndex(firstIndex(min, boundsRanges, rand));
		int end = normalizeIndex(lastEqualIndex(max, boundsRanges, rand));

		Iterator<T> iter = rand.listIterator(begin);
		for(int i = begin; i <= end; i++) {
			if(!iter.hasNext())
				return calculation;
			T e = iter.next();

			// Any element outside min to max ends the copy early. calculation keeps what was added
			// so far and is returned.
			if(e.compareTo(min) < 0)
				return calculation;
			else if(e.compareTo(max) > 0)
				return calculation;
			else
				calculation.add(e);
		}

		return calculation;
	}

	public static <T> int   replaceSorted(List<T> coll, Comparator<T> cmp, T t) {
		int index = firstIndex(t, cmp, coll);

		if(index >= 0) {
			coll.set(index, t);
			return index;
		}

		// With no equal element, t goes in at its insertion point. Otherwise the first equal
		// element is replaced in place.
		return insertAt(coll, t, index);
	}

	private static boolean testWith(Object search, Predicate comp) {
		return comp.test(search);
	}

    private static boolean  contains(String a, String search) {
        return a.contains(search);
    }

	/** The insertion point of a negative Collections.binarySearch result. */
	public static int insertionPoint(int searchResult) {
		return searchResult < 0 ? -(searchResult + 1) : searchResult;
	}

	/** Adds the item at its sorted place and returns that place; -1 when unique and an equal item is there. */
	public static <T extends Comparable<? super T>> int addSorted(List<T> list, boolean unique, T item) {
		int index = java.util.Collections.binarySearch(list, item);
		if (index >= 0 && unique) {
			return -1;
		}
		index = insertionPoint(index);
		list.add(index, item);
		return index;
	}

	/** Both arrays hold equal elements in the same order; two nulls are equal. */
	/** Orders two ints ascending: negative, zero or positive. */
	public static int compare( int a, int b )
	{
		return Integer.compare( a, b );
	}

	/** Throws IllegalArgumentException naming the first element that does not pass the check. */
	public static <T> void checkAll( Predicate<? super T> check, Collection<? extends T> items )
	{
		for ( T item : items )
		{
			if ( !check.test( item ) )
			{
				throw new IllegalArgumentException( "Invalid element: " + item );
			}
		}
	}

	public static <T> boolean equalArrays( T[] a, T[] b )
	{
		return java.util.Arrays.equals( a, b );
	}
}
