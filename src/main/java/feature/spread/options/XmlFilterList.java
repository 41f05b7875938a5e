/*
 * Ordered list of filter entries under one tag. It can be built from semicolon-separated text and
 * offers lookup by field id, visitor traversal, and pushing entry values onto FilterColumns.
 * OptionSet copies it before clearing it and later calls mergeFrom with the copy, which reorders
 * the live list.
 */
package feature.spread.options;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import jalrorio.FilterColumn;
import jalrorio.RowBuilderContext;

import jsecdef.ColumnIdEnum;

import jutils.StringUtils;

import mivalia.XmlParseException;

/**
 * lista filtrow - uzywana jako zbior parametrow dla weryfikacji
 */
public class XmlFilterList {

  /**
   * Raw list; get casts each element to eventDescriptionFieldKey, so any other object placed
   * through getEntries fails there.
   */
  private final ArrayList entries;
  private final String tag;

  public String getTag() {
    return tag;
  }

  public List getEntries() {
    return entries;
  }

  public eventDescriptionFieldKey get(int idx) {
    return (eventDescriptionFieldKey)entries.get(idx);
  }

  public int size() {
    return entries.size();
  }

  public void add(eventDescriptionFieldKey row) {
    entries.add(row);
  }

  /** Adds the entry written as text; text that does not parse is logged and dropped. */
  public void addValue(String text) {
    try {
      add(new eventDescriptionFieldKey(text));
    } catch(XmlParseException ex) {
      StringUtils.logException(ex);
    }
  }
  public void clear() {
    entries.clear();
  }

  public XmlFilterList(String tag) {
    entries = new ArrayList();
    this.tag = tag;
  }

  public XmlFilterList(String tag, String p_filterIds) {
    entries = new ArrayList();
    this.tag = tag;
    if(p_filterIds != null) {
      // Tokens are split on ';'. Blank tokens are skipped, and a token that fails to parse is
      // logged without stopping the rest, so "a;;b" yields at most two entries.
      StringTokenizer st = new StringTokenizer(p_filterIds, ";");
      while(st.hasMoreTokens()) {
        String token = st.nextToken();
        if(StringUtils.hasText(token)) {
          try {
            add(new eventDescriptionFieldKey(token));
          } catch(XmlParseException ex) {
            StringUtils.logException(ex);
          }
        }
      }
    }
  }

  public void exportTo(StringBuffer p_buffer, boolean p_appendGrupTag) {
    forEachEntry(new FilterEntryWriter(this, p_buffer, p_appendGrupTag));
  }
  
  public void forEachEntry(FilterEntryVisitor p_visitor) {
    for(int j = 0; j < size(); j++) {
      eventDescriptionFieldKey entry = get(j);
      p_visitor.visit(entry);
    }
  }

  public eventDescriptionFieldKey findByColumn(ColumnIdEnum column) {
    return findById(column.colId());
  }

  /**
   * Linear scan that returns the first entry with the id; with duplicate ids, later entries are
   * never found.
   */
  public eventDescriptionFieldKey findById(int p_fieldId) {
    for(int j = 0; j < size(); j++) {
      eventDescriptionFieldKey comp = get(j);
      if(comp.getFieldId() == p_fieldId) {
        return get(j);
      }
    }
    return null;
  }

  public boolean hasEntryFor(FilterColumn field) {
    return findByColumn(field.getColumnId()) != null;
  }

  public void applyTo(FilterColumn field) {
    eventDescriptionFieldKey wrapper = findByColumn(field.getColumnId());
    // A column with no entry has its list selection cleared rather than keeping the old one.
    if(wrapper == null) {
      field.getList().clearSelection();
      return;
    }
    wrapper.applyTo(field);
  }

  @Override
  public String toString() {
    return "ArXmlFilter: m_xmlTag [" + tag + "], m_data [" + entries + "]";
  }

  public void resolveAll(RowBuilderContext p_rowBuilderContext) {
    forEachEntry(new FieldLookup(this, p_rowBuilderContext));
  }

  /**
   * Moves each entry whose field id also appears in the argument to the front, in the argument's
   * order, and keeps the rest after them in their old order; the argument's entries are never
   * added. For example, [A1,B2,C3] merged with ids [3,1] becomes [C3,A1,B2].
   */
  public void mergeFrom(XmlFilterList p_filterList) {
    ArrayList shadow = new ArrayList();
    for(int j = 0; j < p_filterList.size(); j++) {
      eventDescriptionFieldKey src = p_filterList.get(j);
      eventDescriptionFieldKey dst = findById(src.getFieldId());
      if(dst != null) {
        entries.remove(dst); 
        shadow.add(dst);
      }
    }
    ArrayList col = new ArrayList(entries);
    entries.clear();
    entries.addAll(shadow);
    entries.addAll(col);
  }
  
  public XmlFilterList copy() {
    // Shallow copy: both lists hold the same entry objects, so changing an entry's values through
    // one list shows in the other.
    XmlFilterList result = new XmlFilterList(tag);
    result.entries.addAll(entries);
    return result;
  }

  private static int flags[];

  static 
  {
    // The field is still null here, so a two-element zero array is installed; setFlags can replace
    // it later.
    if(getFlags() == null) {
      setFlags(new int[2]);
    }
  }

  public static void setFlags(int[] aflag) {
    flags = aflag;
  }

  public static int[] getFlags() {
    return flags;
  }
}
