package veldaren.wintab;

import java.awt.BorderLayout;

/**
 * Layout of header strips: a title in the centre and buttons or icons at the edges, without gaps.
 */
public class HeaderLayout extends BorderLayout {

   public HeaderLayout() {
      super(0, 0);
   }
}
