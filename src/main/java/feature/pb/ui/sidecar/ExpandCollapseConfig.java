/*
 * Fixed appearance settings for an expandable panel: the toggle icon sits on the left, is always
 * shown and responds to clicks, a border is requested and auto-scroll is off. The two arrow icons
 * are built once in the constructor and returned by expandedIcon and collapsedIcon. Colours are
 * looked up through ColorTransforms on each call, except the line colour, which is a constant.
 */
package feature.pb.ui.sidecar;

import feature.font.FontType;
import feature.partitions.ui.IconFactory.IconType;

import java.awt.Color;

import javax.swing.Icon;

import veldaren.ExpandablePanelConfig;
import veldaren.ISpringExpandablePanelConfig.ExpandCollapseAppearance;
import veldaren.icons.FrameIcon;
import veldaren.icons.OverlayIcon;
import veldaren.icons.SpacerIcon;
import veldaren.plaf.ColorTransforms;

class ExpandCollapseConfig implements ExpandablePanelConfig{
   
   private final Icon expandedArrow;
   private final Icon collapsedArrow;
   private final FontType fontType;
   
   private ExpandCollapseConfig(FontType fonttype){
      fontType = fonttype;
      // Both arrows use the same foreground key that openLabelFg returns, so the arrows match the
      // label colour.
      Icon expand = FrameIcon.createWithFont(IconType.EXPANDED, ColorTransforms.getColor("MosaicUIColors.investment.selectorFg"), null, fonttype);
      Icon collapse = FrameIcon.createWithFont(IconType.COLLAPSED, ColorTransforms.getColor("MosaicUIColors.investment.selectorFg"), null, fonttype);
      
      // The spacer is 4 px taller than the expanded arrow, so 10x12 becomes 10x16, and both
      // overlays share it so the two icons report the same size.
      SpacerIcon spacer = new SpacerIcon(expand.getIconWidth(), expand.getIconHeight()+4);
      expandedArrow = new OverlayIcon(1, new Icon[]{spacer,expand});
      collapsedArrow = new OverlayIcon(1, new Icon[]{spacer,collapse});
      
   }

   @Override
   public ExpandCollapseAppearance expnadCollapseIconAppearance() {
      return ExpandCollapseAppearance.LEFT;
   }

   @Override
   public boolean isExpandCollapseByClickEnabled() {
      return true;
   }

   @Override
   public boolean showExpnadCollapseIcon() {
      return true;
   }

   @Override
   public boolean showExpnadCollapseIconAlways() {
      return true;
   }

   @Override
   public boolean showExpandCollapseBorder() {
      return true;
   }

   @Override
   public boolean highlightCollapsedOnly() {
      return true;
   }

   /**
    * colorBg, msgBg and msgHooverBg read the same key, so hovering a message leaves its background
    * unchanged.
    */
   @Override
   public Color colorBg() {
      return ColorTransforms.getColor("MosaicUIColors.investment.selectorBg");
   }

   @Override
   public Color msgBg() {
      return ColorTransforms.getColor("MosaicUIColors.investment.selectorBg");
   }

   @Override
   public Color msgHooverBg() {
      return ColorTransforms.getColor("MosaicUIColors.investment.selectorBg");
   }

   @Override
   public Color openLabelFg() {
      return ColorTransforms.getColor("MosaicUIColors.investment.selectorFg");
   }

   @Override
   public Color lineColorBg() {
      return new Color(59,59,59);
   }

   @Override
   public Icon expandedIcon() {
      return expandedArrow;
   }

   @Override
   public Icon collapsedIcon() {
      return collapsedArrow;
   }

   @Override
   public boolean supportsAutoScrollToVisible() {
      return false;
   }

   /**
    * The marker argument is not read; SidecarPanel passes null here to reach the private
    * constructor.
    */
   ExpandCollapseConfig(FontType fonttype, ConstructorMarker marker){
      this(fonttype);
   }

}
