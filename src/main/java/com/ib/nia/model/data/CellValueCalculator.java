package com.ib.nia.model.data;

import java.util.Objects;

/**
 * Identifies one computed value of the model: the data entry it is computed for and the name of
 * the value (a price or quote field). Used as the key of the recent value maps.
 */
final class CellValueCalculator {

  private final DataKey key;

  private final String field;

  CellValueCalculator(DataKey key, String field) {
    this.key = key;
    this.field = field;
  }

  DataKey getKey() {
    return key;
  }

  String getField() {
    return field;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof CellValueCalculator)) {
      return false;
    }
    CellValueCalculator other = (CellValueCalculator) obj;
    return Objects.equals(key, other.key) && Objects.equals(field, other.field);
  }

  @Override
  public int hashCode() {
    return Objects.hash(key, field);
  }

  @Override
  public String toString() {
    return field + " " + key;
  }
}
