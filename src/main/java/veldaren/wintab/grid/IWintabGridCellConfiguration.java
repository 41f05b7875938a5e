/*
 * Settings contract for one grid cell: GridCellContainer reads its title key and title text to
 * build the header, and layout constraints can be read and replaced. EMPTY is a stand-alone object
 * whose getters return null, except the constraints.
 */
package veldaren.wintab.grid;

import veldaren.layout.GridCellConstraints;

import jutils.ArString;

import mivalia.DontObfuscate;
import mivalia.ISetting;

public abstract interface IWintabGridCellConfiguration extends ISetting, DontObfuscate
{
  /**
   * setConstraints does nothing here, so the constraints stay GridCellConstraints.DEFAULT; callers
   * must accept null for every string and for the content.
   */
  public final static IWintabGridCellConfiguration EMPTY = new IWintabGridCellConfiguration()
    {
      @Override
      public String getKey()
      {
        return null;
      }

      @Override
      public String getDescription()
      {
        return null;
      }

      @Override
      public String getTitleKey()
      {
        return null;
      }

      @Override
      public FixRequestEntry getContent()
      {
        return null;
      }

      @Override
      public ArString getStrings()
      {
        return null;
      }

      @Override
      public GridCellConstraints getConstraints()
      {
        return GridCellConstraints.DEFAULT;
      }

      @Override
      public void setConstraints(final GridCellConstraints paramGridCellConstraints)
      {
      }

      @Override
      public String getTitleText()
      {
        return null;
      }
    };

  public abstract String getTitleKey();

  public abstract String getKey();

  public abstract String getDescription();

  public abstract FixRequestEntry getContent();

  public abstract ArString getStrings();

  public abstract GridCellConstraints getConstraints();

  public abstract void setConstraints(GridCellConstraints paramGridCellConstraints);

  /**
   * Used as both label text and tooltip in GridCellPanel; GridCellContainer adds a details panel
   * only when this is non-empty.
   */
  public abstract String getTitleText();
}
