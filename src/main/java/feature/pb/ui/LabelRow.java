/*
 * A one-line panel that shows a message as two labels, a prefix in column 0 and the rest in column
 * 1, inside a GridCellLayout. setText splits the message at the separator chosen by separatorFor,
 * which is the owning AlignedLabelPanel's prefix for ordinary text. The colour, background and
 * font overrides pass the value on to the labels, and setIndent rewrites column 1's spec so that
 * AlignedLabelPanel.updateAlignment can line every row up at the widest width reported by
 * getLabelWidth.
 */
package feature.pb.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.layout.GridCellConstraints;
import veldaren.layout.GridCellLayout;
import veldaren.layout.GridCellSpec;

import jutils.StringUtils;

import trader.common.tag.Tags;

class LabelRow extends JPanel{
   
   final AlignedLabelPanel owner;
   private final JLabel prefixLabel = new JLabel();
   private final JLabel textLabel = new JLabel();
   
   public LabelRow(AlignedLabelPanel alignedLabelPanel){
      owner = alignedLabelPanel;
      GridCellLayout layout = new GridCellLayout(0,0,1,2);
      StringUtils[] guards = BacktestingStrategyPerformanceDetailsTag.getGuards();
      setLayout(layout);
      GridCellSpec spec = layout.getSpec();
      spec.setColumnSpec(0,0,0,2);
      // Column 1 starts with the same spec that setIndent writes, with indent 0, so a row that has
      // not been aligned has no indent.
      spec.setColumnSpec(1,2,0,1);
      
      GridCellConstraints label = new GridCellConstraints(0,1,0,1,5,0);
      GridCellConstraints text = new GridCellConstraints(0,1,1,1,4,0);
      
      this.add(prefixLabel,label);
      this.add(textLabel,text);
      prefixLabel.setHorizontalTextPosition(JLabel.RIGHT);
      textLabel.setHorizontalTextPosition(JLabel.LEFT);
      
      if(guards != null) StringUtils.setFlag(StringUtils.isFlagSet());
   }
   
   @Override
   public void setForeground(Color color){
      super.setForeground(color);
      StringUtils[] guards = BacktestingStrategyPerformanceDetailsTag.getGuards();
      JLabel label = prefixLabel;
      
      // With getGuards() null both labels receive the colour; otherwise label is never switched
      // and only prefixLabel gets it.
      if(guards == null){
         if(label != null){
            prefixLabel.setForeground(color);
         }
         label = textLabel;
      }
      
      if(guards == null){
         if(label == null) return;
         label = textLabel;
      }
      
      label.setForeground(color);
   }
   
   @Override
   public void setBackground(Color color){
      StringUtils[] guards = BacktestingStrategyPerformanceDetailsTag.getGuards();
      super.setBackground(color);
      
      JLabel label = prefixLabel;
      
      if(guards == null){
         if(label != null){
            prefixLabel.setBackground(color);
         }
         label = textLabel;
      }
      
      if(guards == null){
         if(label == null) return;
         label = textLabel;
      }
      
      label.setBackground(color);
   }
   
   public int getLabelWidth(){
      // Measures only the text label, so the owner aligns on the widest text part, not on the
      // prefixes.
      return textLabel.getMinimumSize().width;
   }
   
   public void setIndent(int indent){
      GridCellLayout layout1 = (GridCellLayout) this.getLayout();
      // Only the third argument for column 1 changes; the others match the values set in the
      // constructor.
      layout1.getSpec().setColumnSpec(1,2,indent,1);
   }
   
   @Override
   public void setFont(Font font){
      super.setFont(font);
      StringUtils[] guards = BacktestingStrategyPerformanceDetailsTag.getGuards();
      JLabel label = prefixLabel;
      
      if(guards == null){
         if(label != null){
            prefixLabel.setFont(font);
         }
         label = textLabel;
      }
      
      if(guards == null){
         if(label == null){
            return;
         }
         label = textLabel;
      }
      
      label.setFont(font);
   }
   
   /**
    * When getGuards() returns null and the owner's prefix is "=", "Gain=5" gives prefix "Gain" and
    * text "=5", the separator staying with the text part.
    */
   public void setText(String text){
      StringUtils[] guards = BacktestingStrategyPerformanceDetailsTag.getGuards();
      
      int sep = StringUtils.isBlank(text) ? 1 : 0;
      if(guards == null){
         // Blank text clears only the prefix label and leaves textLabel showing its previous text.
         if(sep != 0){
            prefixLabel.setText("");
            prefixLabel.setText("");
            return;
         }
         sep = text.indexOf(separatorFor(text));
      }
      
      if(guards == null){
         // indexOf returns -1 when the separator is absent; the whole text then goes to the prefix
         // label and the return keeps substring from being called with -1.
         if(sep == -1){
            prefixLabel.setText(text);
            if(guards == null) return;
         }
         prefixLabel.setText(text.substring(0, sep));
      }
      
      textLabel.setText(text.substring(sep));
   }
   
   /**
    * A message equal to the Tags.DEFAULT name is split at "/", any other message at the owner's
    * prefix.
    */
   private String separatorFor(String text){
      StringUtils[] guards = BacktestingStrategyPerformanceDetailsTag.getGuards();
      String separator = Tags.DEFAULT.getName();
      if(guards == null){
         if(separator.equals(text)){
            separator = "/";
         }else{
            separator = AlignedLabelPanel.getPrefix(owner);
         }
      }
      
      return separator;
   }
   

}
