/*
 * A Vector of ColumnInfo entries that is searched by position, column id or name. Each search
 * walks the list from the start and returns the first match, or -1, null or the text "None" when
 * nothing matches.
 */
package talrenex;

import java.util.Vector;

import jutils.StringUtils;
import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * Column infos, looked up by index, column id or name.
 */
public class ArColumnInfo extends Vector<ColumnInfo> implements ListOfXmlables<ColumnInfo>, DontObfuscate {
  @Override
  public Class<ColumnInfo> getItemClass() {
    return ColumnInfo.class;
  }

  @Override
  public String getItemName() {
    return null;
  }

  private static final String NONE_TEXT = "None";

  /**
   * Each entry goes through the ColumnInfo copy constructor, so the new list holds new ColumnInfo
   * objects rather than the same ones.
   */
  public ArColumnInfo copy() {
    ArColumnInfo result = new ArColumnInfo();
    for (ColumnInfo info : this) {
      result.add(new ColumnInfo(info));
    }
    return result;
  }

  public ColumnInfo getColumnAt(int index) {
    // An index outside 0..size()-1 gives null instead of an exception, so any index can be probed.
    return index < 0 || index >= size() ? null : super.get(index);
  }

  public int indexOfColId(int colId) {
    int columnIndex = -1;
    // The loop stops once columnIndex is set, so with duplicate ids the first position wins.
    for (int i = 0; i < size() && columnIndex == -1; i++) {
      ColumnInfo columnInfo = this.getColumnAt(i);
      if (columnInfo.getColId() == colId) {
        columnIndex = i;
      }
    }
    return columnIndex;
  }

  public int indexOfName(String name) {
    int columnIndex = -1;
    for (int i = 0; i < size() && columnIndex == -1; i++) {
      ColumnInfo columnInfo = this.getColumnAt(i);
      // Null entries are skipped, and the name is compared with StringUtils.matches rather than
      // equals.
      if (columnInfo != null && StringUtils.matches(columnInfo.getName(), name)) {
        columnIndex = i;
      }
    }
    return columnIndex;
  }

  public ColumnInfo getColumnById(int colId) {
    ColumnInfo column = null;
    for (int i = 0; i < size() && column == null; i++) {
      ColumnInfo columnInfo = this.getColumnAt(i);
      if (colId == columnInfo.getColId()) {
        column = columnInfo;
      }
    }
    return column;
  }

  public int getColIdByName(String name) {
    int result = -1;
    // A name that StringUtils.nonEmpty rejects returns -1 without scanning.
    if (StringUtils.nonEmpty(name)) {
      for (int i = 0; i < size(); i++) {
        ColumnInfo columnInfo = this.getColumnAt(i);
        if (name.equals(columnInfo.getName())) {
          result =  columnInfo.getColId();
          break;
        }
      }
    }
    return result;
  }

  public String getNameById(int colId) {
    String name = NONE_TEXT;
    // Id -1 and an id that matches no entry both give "None".
    if (colId == -1) {
      return name;
    }
    for (int i = 0; i < size(); i++) {
      ColumnInfo columnInfo = this.getColumnAt(i);
      if (colId == columnInfo.getColId()) {
        name =  columnInfo.getName();
        break;
      }
    }
    return name;
  }

  public String getEnglishNameById(int colId) {
    String name = NONE_TEXT;
    if (colId == -1) {
      return name;
    }
    for (int i = 0; i < size(); i++) {
      ColumnInfo columnInfo = this.getColumnAt(i);
      if (colId == columnInfo.getColId()) {
        name =  columnInfo.getEnglishName();
        break;
      }
    }
    return name;
  }
}
