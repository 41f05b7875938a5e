package solleza.settings;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import jclient.Contract2;

import jfix.ColumnFilter;

/**
 * Question for the data settings a chart may use: the data type, the contract and the symbols
 * of the main graphs.
 */
public class SettingsQuery {

  private final ColumnFilter dataType;

  private Contract2 contract;

  private final Set<Object> symbols = new LinkedHashSet<>();

  public SettingsQuery(ColumnFilter dataType) {
    this.dataType = dataType;
  }

  /** Sets the contract asked about. */
  public SettingsQuery a(Contract2 contract) {
    this.contract = contract;
    return this;
  }

  /** Adds the symbols of the main graphs. */
  public SettingsQuery a(Set<?> mainSymbols) {
    if (mainSymbols != null) {
      symbols.addAll(mainSymbols);
    }
    return this;
  }

  public ColumnFilter getDataType() {
    return dataType;
  }

  public Contract2 getContract() {
    return contract;
  }

  public Set<Object> getSymbols() {
    return Collections.unmodifiableSet(symbols);
  }
}
