/*
 * Sizes a sidecar dialog and places its pointer next to the target component. getPreferredSize
 * adds fixed margins and room for the pointer, computeOffset finds where the target's centre falls
 * along the dialog's edge, and getPointerOffset clamps that position. While SidecarPanel's offset
 * is 0, computeOffset measures and getPointerOffset clamps; otherwise both return the location's
 * case number from SideLocationIndex.
 */
package feature.pb.ui.sidecar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JFrame;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarSideLocation;

public class SidecarPlacement extends ComponentSidecarStrategy{
   
   public SidecarPlacement(JFrame frame, Component component){
      super(frame,component);
   }
   
   
   @Override
   public Dimension getPreferredSize(SidecarDialog sidecar){
      // Clearing the preferred size makes the content pane report the size its layout computes
      // instead of a previously stored one.
      sidecar.getContentPane().setPreferredSize(null);
      
      int mid = SidecarPanel.getOffset();
      Dimension dim = sidecar.getContentPane().getPreferredSize();
      // Example: content of 200x100 with a margin of 4 becomes 213x120; LEFT then adds 23 to the
      // width, TOP adds 46 to the height.
      dim.height += sidecar.getRootPaneMargin() + 3 + 6 + 7;
      dim.width += 13;
      SidecarSideLocation location = sidecar.getSideLocation();
      
      if(mid != 0){
         dim.height += 23 + 23;
      }else{
         switch(location){
         case LEFT:
         case RIGHT:
            dim.width += 23;
            break;
         case BOTTOM:
         case TOP:
            dim.height += 23 + 23;
            break;
         default:
            break;
         }
      }
      
      return dim;
   }
   
   @Override
   protected int computeOffset(SidecarDialog sidecar){
      int overlay = 0;
      int mid = SidecarPanel.getOffset();
      int overlayWidth = 23;
      int leftestPoint = 0;
      
      Point center = sidecar.getLocation();
      center = translatePoint(sidecar, center);
      
      Rectangle bounds = getTargetBounds();
      Dimension size = sidecar.getSize();
      
      int index = SideLocationIndex.ORDINAL_MAP[sidecar.getSideLocation().ordinal()];
      if(mid == 0){
         switch(index){
         case 1:
         case 2:
            // Distance from the dialog's top to the target's vertical centre, less 23, kept
            // between 0 and the dialog height; a target at y 300 with height 80 and a translated
            // dialog y of 250 gives 67 on a dialog 200 tall.
            overlay = Math.max(leftestPoint,Math.min(bounds.y-center.y-overlayWidth+bounds.height/2, size.height));
            break;
         case 3:
         case 4:
            overlay = Math.max(leftestPoint,Math.min(bounds.x-center.x-overlayWidth+bounds.width/2, size.width));
            if(mid != 0)
               overlay = Math.max(leftestPoint, Math.min(bounds.y-center.y-overlayWidth+bounds.height/2,size.height));
            break;
         default:
            break;
         }
         index = overlay;
      }
      return index;
   }

   @Override
   public int getPointerOffset(SidecarDialog sidecar){
      int overlay = computeOffset(sidecar);
      int mid = SidecarPanel.defaultOffset();
      
      Dimension size = sidecar.getSize();
      int index = SideLocationIndex.ORDINAL_MAP[sidecar.getSideLocation().ordinal()];
      
      if(mid != 0){
         switch(index){
         case 1:
         case 2:
            // LEFT and RIGHT only cap the offset 60 px above the bottom, while TOP and BOTTOM keep
            // it 60 px from both ends, so on a 300 px wide dialog 20 becomes 60 and 280 becomes
            // 240.
            overlay = Math.min(overlay,size.height-0x3c);
            if(mid == 0)
               overlay = Math.max(0x3c, Math.min(overlay, size.width-0x3c));
            break;
         case 3:
         case 4:
            overlay = Math.max(0x3c, Math.min(overlay, size.width-0x3c));
            break;
         default:
            break;
         }
         index = overlay;
      }
      return index;
   }
}
