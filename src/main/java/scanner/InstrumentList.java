/*
 * Holds scanner instruments and answers lookups over them by name, code, sec type, type and
 * region, each walking the list in order and returning the first hit, or null. findBestMatch picks
 * a lookup by how many preferences it gets: with at most one of each it delegates to findMatching
 * or findByNameAndRegion, and with more it checks each instrument's member names. filterByNames
 * and findAll build new lists that hold this list's own instrument objects.
 */
package scanner;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jutils.ArString;
import jutils.ListSearchUtils;

public class InstrumentList extends ScannerList {
  /**
   * Shared instance that filterByNames returns when it gets no names.
   */
  public static final InstrumentList ALL = new InstrumentList();

  private transient Map<Instrument, List<String>> tagsByInstrument;

  @Override
  public Class<Instrument> getElementClass() {
    return Instrument.class;
  }

  @Override
  public String getGroupName() {
    return null;
  }

  /**
   * Exact, case-sensitive comparison of the whole name.
   */
  public Instrument findByName(String exchangeName) {
    Instrument returnValue;
    for (ScannerListItem item : this) {
      returnValue = (Instrument) item;

      if (returnValue.getName().equals(exchangeName))
        return returnValue;
    }
    return null;
  }

  public Instrument findMatching(String name) {
    // A null name falls back to the instrument named "Global".
    if (null == name)
      return findByName("Global");

    Iterator<ScannerListItem> i = iterator();
    boolean continueLooking;

    Instrument returnValue = null;
    String currentValue = null;

    // First pass: the "Global" instrument whose sec type equals the name
    while (i.hasNext()) {
      returnValue = (Instrument) i.next();

      currentValue = returnValue.getSecType();

      if (null == currentValue)
        continue;

      // A matching sec type alone is not enough: only the instrument named "Global" with that sec
      // type is returned, so for "STK" the Global STK entry wins over every other STK instrument.
      if (currentValue.equals(name))
        if (returnValue.getName().equals("Global"))
          return returnValue;
    }

    // Second pass: any instrument whose name contains the given one
    i = this.iterator();
    continueLooking = false;

    // Alternates between fetching the next instrument, which sets continueLooking, and testing it
    // on the next turn. Each instrument with a non-null name is tested once for containing the
    // name, and the first hit wins.
    while ((continueLooking || i.hasNext())) {
      if (continueLooking) {
        if (null != currentValue)
          if (returnValue.getName().contains(name))
            return returnValue;

        continueLooking = false;
        continue;
      }

      returnValue = (Instrument) i.next();
      currentValue = returnValue.getName();
      continueLooking = true;
    }

    return null;
  }

  /**
   * Runs two passes. The first looks for an instrument that matches the name and passes the region
   * rules. The second runs only when a name was given and returns any instrument whose name
   * contains it, whatever the region.
   */
  public Instrument findByNameAndRegion(String name, String region) {
    String currentValue = null;

    for (ScannerListItem itemToCompare : this) {
      currentValue = ((Instrument) itemToCompare).getName();

      if (null == currentValue)
        continue;

      if (null != name) {
        currentValue = ((Instrument) itemToCompare).getSecType();

        // The name matches either as the exact sec type or as a substring of the instrument name.
        // A null name accepts every instrument that has a name.
        if ((null == currentValue) || !currentValue.equals(name)) {
          currentValue = ((Instrument) itemToCompare).getName();

          if (!currentValue.contains(name))
            continue;
        }
      }

      // Region rules: no region, an instrument named "BOND" or region "US" accept at once.
      // Otherwise the name must contain the region, so region "EU" accepts "STK.EU".
      if (null == region)
        return (Instrument) itemToCompare;

      if (((Instrument) itemToCompare).getName().equals("BOND"))
        return (Instrument) itemToCompare;

      if (region.equals("US"))
        return (Instrument) itemToCompare;

      if (((Instrument) itemToCompare).getName().contains(region))
        return (Instrument) itemToCompare;
    }

    if (null != name) {
      for (ScannerListItem itemToCompare : this) {

        currentValue = ((Instrument) itemToCompare).getName();

        if ((null == currentValue) || (null == name))
          continue;

        if (!((Instrument) itemToCompare).getName().contains(name))
          continue;

        return (Instrument) itemToCompare;
      }
    }

    return null;
  }

  /** The instrument whose code is the key, else the one whose name is; null for none. */
  public Instrument find(String key) {
    Instrument byCode = key == null ? null : findByCode(key);
    return byCode != null ? byCode : findByName(key);
  }

  public Instrument findByCode(String value) {
    Instrument returnValue;
    for (ScannerListItem item : this) {
      returnValue = (Instrument) item;

      if (returnValue.getCode().equals(value))
        return returnValue;
    }
    return null;
  }

  /**
   * Null values give the shared ALL instance instead of a new list. Otherwise the result is a new
   * list of the instruments whose names are among the values, in list order.
   */
  public InstrumentList filterByNames(ArString values) {
    if (null == values)
      return ALL;

    InstrumentList returnValue = new InstrumentList();

    for (ScannerListItem item : this) {
      boolean add = values.contains(((Instrument) item).getName());
      if (add)
        returnValue.add((Instrument) item);
    }
    return returnValue;
  }

  /** The instruments of this list whose code is one of the codes, in list order; none for null. */
  public InstrumentList findAll(ArString codes) {
    InstrumentList returnValue = new InstrumentList();
    if (codes == null)
      return returnValue;

    for (ScannerListItem item : this) {
      if (codes.contains(((Instrument) item).getCode()))
        returnValue.add((Instrument) item);
    }
    return returnValue;
  }

  /**
   * Returns this list's instance that equals the argument, or the argument itself when none does.
   */
  public Instrument resolve(Instrument i) {
    for (ScannerListItem item : this) {
      Instrument ins = (Instrument) item;
      if (ins.equals(i))
        return ins;
    }
    return i;
  }

  public Instrument findBestMatch(List<String> instrumentPreferences, List<String> locationPreferences) {
    String preFerredInstrument = null;
    String preferredLocation = null;

    // With no location and at most one instrument: ["STK"] with [] becomes findMatching("STK"),
    // and two empty lists become findMatching(null), which is the Global instrument.
    if ((instrumentPreferences.size() <= 1) && locationPreferences.isEmpty()) {
      if (instrumentPreferences.size() == 1)
        preFerredInstrument = instrumentPreferences.get(0);

      return findMatching(preFerredInstrument);
    } else if ((instrumentPreferences.size() <= 1) && (locationPreferences.size() <= 1)) {
      if (0 < instrumentPreferences.size())
        preFerredInstrument = instrumentPreferences.get(0);

      if (0 < locationPreferences.size())
        preferredLocation = locationPreferences.get(0);

      return findByNameAndRegion(preFerredInstrument, preferredLocation);
    }

    // These steps change the caller's lists. One "US" is dropped from the locations, and "STOCK"
    // is appended whenever "STK" is present, so either spelling can match member names.
    if (locationPreferences.contains("US"))
      locationPreferences.remove("US");

    if (instrumentPreferences.contains("STK"))
      instrumentPreferences.add("STOCK");

    // Returns the first instrument whose member names include any instrument preference and, if
    // any locations are left, also any location.
    for (ScannerListItem item : this) {
      Instrument next = (Instrument) item;

      // The set drops duplicate member names and keeps their order.
      Set<String> names = new LinkedHashSet<>();

      next.getMembers().forEach(it -> addName(names, it));

      // Instruments without named members are skipped
      boolean checkPreferences = !names.isEmpty();

      if (checkPreferences)
        checkPreferences = ListSearchUtils.containsAny(instrumentPreferences, names);

      if (checkPreferences && !locationPreferences.isEmpty())
        checkPreferences = ListSearchUtils.containsAny(locationPreferences, names);

      if (checkPreferences)
        return next;
    }

    return null;
  }

  private static void addName(Set<String> names, Instrument member) {
    names.add(member.getName());
  }

  /** The first instrument of the type; null for none. */
  public Instrument findByType(String instrumentType) {
    if (instrumentType == null) {
      return null;
    }
    for (ScannerListItem item : this) {
      Instrument next = (Instrument) item;
      if (instrumentType.equals(next.getType())) {
        return next;
      }
    }
    return null;
  }

  /**
   * The first instrument whose sec type is among the given ones and whose country (its region,
   * "US" for one without) is among the given countries; an empty list takes any. Null for none.
   */
  public Instrument findMatch(List secTypes, List countries) {
    for (ScannerListItem item : this) {
      Instrument next = (Instrument) item;
      // Either the declared sec type or the effective one can match.
      boolean typeOk = secTypes == null || secTypes.isEmpty() || secTypes.contains(next.getSecType())
          || secTypes.contains(next.getEffectiveSecType());
      // An instrument without a region code counts as "US".
      String region = next.getRegionCode() != null ? next.getRegionCode() : "US";
      boolean countryOk = countries == null || countries.isEmpty() || countries.contains(region);
      if (typeOk && countryOk) {
        return next;
      }
    }
    return null;
  }
}
