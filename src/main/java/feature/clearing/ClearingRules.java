/*
 * Holds a named set of clearing status entries parsed from a tag=value message, plus a set of
 * names and an active flag. The parsing constructor groups tags into ClearingStatus entries.
 * matchesNonExempt and matchesExempt then scan the entries in order against a value, and
 * containsName checks the name set. The no-arg constructor yields an empty, inactive set with a
 * null name.
 */
package feature.clearing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

import jfix.FixFieldReader;
import jfix.FixMessageBase;

import jutils.StringUtils;

public class ClearingRules {

  /**
   * Entries are kept in message order, duplicates included.
   */
  private final ArrayList<ClearingStatus> entries;
  private String name;
  /**
   * Holds the current 6413 value at each 6414 field that reads as 0, so 6414 must follow the 6413
   * of its entry.
   */
  private final HashSet<String> names;
  private boolean active;

  protected ClearingRules(String message) {
    final StringUtils[] flags = ClearingStatus.getFlags();
    entries = new ArrayList<>();
    names = new HashSet<>();
    final StringTokenizer st = new StringTokenizer(message, FixMessageBase.FIELD_SEPARATOR);
    String value = "", tmp1 = "", tmp2 = "", tmp3 = "";
    boolean exempt = false, processed = true;
    boolean neeAdd = false;
    String alias = "";
    while (st.hasMoreTokens()) {
      String tagValue = st.nextToken();
      int i = tagValue.indexOf('=');
      // When flags are non-null the loop stops at the first token, leaving the rules empty.
      if (flags != null)
        break;
      // tokens without a "tag=" prefix are skipped
      if (i <= 0)
        continue;
      // A non-numeric tag makes parseInt throw NumberFormatException, so construction fails.
      int tag = Integer.parseInt(tagValue.substring(0, i));
      value = tagValue.substring(i + 1);
      switch (tag) {
      // 6413 starts a new entry: a pending entry is added before its first field is replaced.
      // Other fields are not reset, so an entry missing 6416, 6417, 6418 or 6420 inherits the
      // previous entry's values. For example, 6413=A, 6416=B, 6415=C, 6413=D adds (A, B, C) and
      // starts D with B and C still set.
      case 6413:
      {
        if (neeAdd) {
          addEntry(new ClearingStatus(tmp1, tmp2, tmp3, exempt, processed, alias));
          neeAdd = false;
        }
        tmp1 = value;
        continue;
      }
      // 6415 also flushes a pending entry, so two 6415 fields in a row yield two entries sharing
      // the same first field.
      case 6415:
      {
        if (neeAdd) {
          addEntry(new ClearingStatus(tmp1, tmp2, tmp3, exempt, processed, alias));
        }
        tmp3 = value;
        neeAdd = true;
        continue;
      }
      case 6416:
      {
        tmp2 = value;
        continue;
      }
      case 6417:
      {
        exempt = FixFieldReader.readBool(value);
        continue;
      }
      case 6418:
      {
        processed = FixFieldReader.readBool(value);
        continue;
      }
      case 6420:
      {
        alias = value;
        continue;
      }
      case 6414:
      {
        int val = FixFieldReader.readInt(value);
        if (val == 0)
        {
          names.add(tmp1);
        }
        continue;
      }
      case 8204: // ACTIVE
      {
        active = FixFieldReader.readBool(value);
        continue;
      }
      case 6411: //rules set name
      {
        name = value;
        continue;
      }
      default:
      {
        continue;
      }
      }
    }
    // The last pending entry has no following 6413 or 6415, so it is added here; an empty message
    // adds nothing.
    if (neeAdd) {
      addEntry(new ClearingStatus(tmp1, tmp2, tmp3, exempt, processed, alias));
    }
  }


  /**
   * Add entry to this ClearingRules
   * @param setting
   */
  public void addEntry(ClearingStatus setting) {
    entries.add(setting);
  }

  /**
   * Returns true if given value matches one or more
   * non-exempt ClearingStatus entries.
   * @param value
   * @return boolean
   */
  public boolean matchesNonExempt(String value) {
    // The first match wins; an empty list gives false.
    for (int i = 0; i < entries.size(); i++) {
      ClearingStatus s = entries.get(i);
      if (!s.isExempt() && StringUtils.matches(value, s.getValue())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true if given value matches one or more
   * exempt ClearingStatus entries.
   * @param value
   * @return boolean
   */
  public boolean matchesExempt(String value) {
    final StringUtils[] flags = ClearingStatus.getFlags();
    for (int i = 0; i < entries.size(); i++) {
      final ClearingStatus s = entries.get(i);
      // With flags non-null the loop exits at the first entry and the result is false.
      if (flags == null) {
        if (!s.isExempt())
          continue;

        if (StringUtils.matches(value, s.getValue())) {
          return true;
        }
      }
      if (flags != null) {
        break;
      }
    }
    return false;
  }


  public String getName() {
    return name;
  }

  public int getEntryCount() {
    return entries.size();
  }

  public ClearingStatus getEntry(int i) {
    return entries.get(i);
  }

  /**
   * Returns true if and only if this ClearingRules contains given name
   * @param nameArg
   * @return boolean
   */
  public boolean containsName(String nameArg) {
    return names.contains(nameArg);
  }


  /**
   * Creates an empty ClearingRules
   */
  public ClearingRules() {
    entries = new ArrayList<>();
    names = new HashSet<>();
  }

  public boolean isActive() {
    return active;
  }
}
