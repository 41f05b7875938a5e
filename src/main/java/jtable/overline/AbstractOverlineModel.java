/*
 * Base for overline builders that keeps row selection in a map from row id to Boolean. setSelected
 * stores only true and removes the entry for false, so getSelectedCount is the number of selected
 * ids. When OverlineDataType.getMarkers() returns null, setSelected changes nothing and isSelected
 * returns false. destroy empties the map, and initialize and getAnnotation add no behaviour.
 */
package jtable.overline;

import java.util.HashMap;
import java.util.Map;

import jtable.basic.IColumn;

import jtable.jtsrow.Row;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

	public abstract class 	AbstractOverlineModel<R extends Row> implements OverlineBuilder<R>, Disposable
	{
		/**
		 * The map is keyed by r.getId(), so two rows with the same id share one selection entry.
		 */
		private final Map<Integer,Boolean> selection = new HashMap<>();


		//	Begin	OverlineBuilder
		@Override
		public int getSelectedCount() { return this.selection.size(); }

		@Override
		public abstract OverlineDataType getDataType();

		@Override
		public boolean isSelected( final R r)
		{
          String[] chars = OverlineDataType.getMarkers();
          
          if( chars != null)
          {
            if( r != null)
            {
                final Boolean selected = this.selection.get( r.getId());

                if( selected == null)
                {
                    return false;
                }
                // Auto-unboxed; stored values are always true, because false removes the entry
                // instead of storing it.
                return selected;
            }
            else return false;
          }
          else return false;
		}

        @Override
        public void setSelected( final R r, final boolean best)
        {
          String[] chars = OverlineDataType.getMarkers();
          
          if( chars != null)
          {
            if( r != null)
            {
                if( best)
                {
                    this.selection.put( r.getId(), best);
                }
                else this.selection.remove( r.getId());
            }
            else StringUtils.error( "IRow is null");
          }
        }
		//	End		OverlineBuilder


		@Override public void initialize( ) {}

		@Override
		public void destroy()
		{
			this.selection.clear();
		}


		@Override public String getAnnotation( final IColumn column ) { return null; }
	}
