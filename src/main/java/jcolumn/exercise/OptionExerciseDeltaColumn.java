/*
 * Option exercise delta column that also owns the static settings array the other two exercise
 * columns read through getSettings. The array is shared by every instance and starts non-null,
 * with four null elements. Because of that, the guarded code paths in all three columns run until
 * setSettings replaces it, for example with null. Each init installs the one shared
 * ExerciseDeltaReader as the access marker. prepareRenderer applies the layout's highlight colours
 * by the same order rules as the time value column.
 */
package jcolumn.exercise;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.awt.Component;

import javax.swing.ImageIcon;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.greeks.AccessMarkerB;
import jcolumn.greeks.GreekDeltaColumn;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class OptionExerciseDeltaColumn extends GreekDeltaColumn {
   public static final int EXERCISE_STYLE = 2;
   private static final AccessMarkerB deltaRenderer = new ExerciseDeltaReader();
   private static StringUtils[] deltaSettings = new StringUtils[4];
   /**
    * Transient, so the icon is not part of serialized state and reads as null after
    * deserialization until setIcon is called again.
    */
   private transient ImageIcon icon;

   @Override
   public int getAlignment() {
      return 4;
   }

   @Override
   public ImageIcon getIcon() {
      return this.icon;
   }

   public void setIcon(ImageIcon icon) {
      this.icon = icon;
   }

   /** Sets the header icon; the same as setIcon. */
   public void setHeaderIcon(ImageIcon icon) {
      setIcon(icon);
   }

   @Override
   public SelectorKind getSelector() {
      return SelectorCategory.OPTION_EXERCISE;
   }

   public OptionExerciseDeltaColumn() {
      super(587, 1380);
      setDefaultWidth(38);
   }

   @Override
   public void init(ClientContext context, Layout layout, int id) {
      super.init(context, layout, id);
      setDescription(Tags.EXERCISE_DELTA_DESCRIPTION.getText());
      setAccessMarker(deltaRenderer);
   }

   @Override
   public void prepareRenderer(OrderRow row, boolean selected, Component component) {
      StringUtils[] settings = getSettings();
      super.prepareRenderer(row, selected, component);
      Layout layout = this.getColumnLayout();
      if (layout != null) {
         boolean highlight = Order.isEmpty(row.getOrder());
         if(settings != null) {
            if(highlight) {
               return;
            }

            highlight = row.getOrder().isHighlighted();
         }

         if(highlight) {
            component.setBackground(selected ? layout.getSelectedHighlightColor() : layout.getHighlightColor());
         }
      }
   }

   /**
    * Stores the given array itself, not a copy; passing null switches every exercise column to its
    * unguarded paths.
    */
   public static void setSettings(StringUtils[] settings) {
      deltaSettings = settings;
   }

   public static StringUtils[] getSettings() {
      return deltaSettings;
   }
}
