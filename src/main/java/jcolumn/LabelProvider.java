/*
 * Supplies a text label through one method.
 */
package jcolumn;

public interface LabelProvider {
  String label();
}
