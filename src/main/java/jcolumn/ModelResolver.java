/*
 * Maps a view object to its column model.
 */
package jcolumn;

import jcolumn.model.ColumnModel;

public interface ModelResolver {
  ColumnModel resolve(Object view);
}
