package veldaren.wintab;

import java.awt.BorderLayout;

/**
 * Layout of a window tab's content: a border layout without gaps, the content in the centre and
 * editors or toolbars at the edges.
 */
public class WintabLayout extends BorderLayout {

   public WintabLayout() {
      super(0, 0);
   }
}
