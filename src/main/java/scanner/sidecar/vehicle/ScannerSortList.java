package scanner.sidecar.vehicle;

import java.util.Vector;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * The sort keys of a column, most significant first; saved with the column.
 */
public class ScannerSortList extends Vector<ScannerSort> implements DontObfuscate, ListOfXmlables<ScannerSort>
{
  @Override
  public Class<ScannerSort> getElementClass() { return ScannerSort.class; }

  /** The first entry sorting in the given direction, or null when the list has none. */
  /** A list with the same entries that can be changed without changing this one. */
  public ScannerSortList copy()
  {
    ScannerSortList copy = new ScannerSortList();
    copy.addAll(this);
    return copy;
  }

  public ScannerSort entryFor(SortType type)
  {
    for (ScannerSort entry : this)
      if (entry.getType() == type)
        return entry;
    return null;
  }
}
