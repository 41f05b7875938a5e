/*
 * A list of column sets that clones deeply and finds a set by its name.
 */
package scanner;

import java.util.ArrayList;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public class ColumnSets extends ArrayList<ColumnSet> implements DontObfuscate, ListOfXmlables<ColumnSet>
{
  @Override
  public Class<ColumnSet> getElementClass() { return ColumnSet.class; }
  @Override
  public String getPackageName() { return null; }

  @Override
  public Object clone()
  {
    // The shallow ArrayList copy is emptied and refilled with cloned sets, so the two lists share
    // no sets.
    ColumnSets columnSets = (ColumnSets) super.clone();
    columnSets.clear();
    for(ColumnSet columnSet: this)
      columnSets.add((ColumnSet) columnSet.clone());
    return columnSets;
  }
  
  public ColumnSet findByName(String name)
  {
    // A null or empty name finds nothing; otherwise the first set with exactly that name is
    // returned.
    if (StringUtils.isNotEmpty(name))
      for(ColumnSet columnSet: this)
        if (StringUtils.areEqual(columnSet.getName(), name))
          return columnSet;
    return null;
  }
}
