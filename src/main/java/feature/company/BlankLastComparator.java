/*
 * Orders EventEntry objects by the name in their info, ascending by String.compareTo, with entries
 * whose name fails StringUtils.isNotEmpty placed after every named entry.
 */
package feature.company;

import java.util.Comparator;

import feature.company.events.data.EventEntry;

import jutils.StringUtils;

/*
 * Sorts blank values to the end
 */

    class BlankLastComparator implements Comparator<EventEntry> {

		/*
		 * Sort blank value to end
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(EventEntry c1, EventEntry c2) {
			if (StringUtils.isNotEmpty(c1.getInfo().getName())) {
				if  (StringUtils.isNotEmpty(c2.getInfo().getName())) {
					return c1.getInfo().getName().compareTo(c2.getInfo().getName());
				}
				if (StringUtils.isNotEmpty(c1.getInfo().getName())) {
					return -1;
				}
			}	
			// Two blank names compare as 0, so blank entries keep no order among themselves; a
			// blank name against a named entry gives 1, and the reverse gives -1.
			return StringUtils.isNotEmpty(c1.getInfo().getName()) ? StringUtils.isNotEmpty(c2.getInfo().getName()) ? c1.getInfo().getName().compareTo(c2.getInfo().getName()) : -1
					: StringUtils.isNotEmpty(c2.getInfo().getName()) ? 1 : 0; 
			}

}
