/*
 * Expandable panel whose header holds the given bordered panel and whose body holds the content,
 * styled by ExpandCollapseConfig and the given font. A static offset is shared with MessagePanel,
 * SidecarPlacement and SortState, which read it through getOffset or defaultOffset to choose their
 * behaviour.
 */
package feature.pb.ui.sidecar;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import veldaren.ExpandablePanel;
import veldaren.ExpansionModel;

import jutils.StringUtils;

import trader.common.ComponentUtils;

public class SidecarPanel extends ExpandablePanel {
   private final JPanel borderedPanel;
   private final Component content;
   private final FontType fontType;
   private static int offset;
   
   public SidecarPanel(Component component, JPanel jpanel, boolean b, FontType ftype){
      super(new ExpansionModel(b),new ExpandCollapseConfig(ftype,null),ftype.font());
      content = component;
      borderedPanel = jpanel;
      fontType = ftype;
      
      // Insets scale with the font: 3 units on the left and 2 below.
      borderedPanel.setBorder(BorderFactory.createEmptyBorder(0, fontType.getScaledWidth(3), fontType.getScaledWidth(2), 0));
      
      int scale = defaultOffset();
      
      getHeaderPanel().setLayout(new BorderLayout());
      getHeaderPanel().add(borderedPanel,BorderLayout.NORTH);
      
      getBodyPanel().setLayout(new BorderLayout());
      // Indents the body 10 px from the left.
      getBodyPanel().setBorder(BorderFactory.createEmptyBorder(0, 0xa, 0, 0));
      getBodyPanel().add(content, BorderLayout.CENTER);
      
      applyFont();
      
      if(scale == 0){
         StringUtils.setFlag(StringUtils.isFlagClear());
      }
      
   }
   
   private void applyFont(){
      ComponentUtils.applyFont(fontType.font(), this);
   }

   public static void setOffset(int i){
      offset = i;
   }
   
   public static int getOffset(){
      return offset;
   }
   
   /**
    * Example: offset 0 gives 0x68 (104), and any other offset, such as 79, gives 0.
    */
   public static int defaultOffset(){
      return getOffset() == 0?0x68:0;
   }
   
   static{
      if(defaultOffset() == 0)
         setOffset(79);
   }

}
