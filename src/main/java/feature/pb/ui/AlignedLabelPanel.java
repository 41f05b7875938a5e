/*
 * Stacks LabelRow rows in a single column and lines up their second column. addRow and
 * addColoredRow create a row, let it split the message around this panel's prefix, colour it
 * through applyColor and append it. updateAlignment then measures every row and gives all of them
 * the widest measured width as their indent, while the colour from the last addColoredRow call
 * stays in a field for later addRow calls.
 */
package feature.pb.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class AlignedLabelPanel extends JPanel{
   
   private String prefix;
   /**
    * Null until addColoredRow is first called; addRow rows take whatever colour was stored last.
    */
   private Color textColor;
   private static final String separator = "/";
   
   public AlignedLabelPanel(String prefix){
      this.prefix = prefix;
      // Zero rows with one column lets the grid grow by one full-width row for each added
      // LabelRow.
      setLayout(new GridLayout(0,1));
   }
   
   public void addColoredRow(String message,Color color){
      LabelRow lab = new LabelRow(this);
      lab.setText(message);
      // Stored before applyColor runs, because applyColor reads this field rather than the color
      // argument.
      this.textColor = color; 
      applyColor(lab,message);
      this.add(lab);
   }
   
   public void addRow(String message){
      LabelRow lab = new LabelRow(this);
      lab.setText(message);
      applyColor(lab,message);
      this.add(lab);
   }
   
   private void applyColor(LabelRow lab, String message){
      StringUtils[] guards = BacktestingStrategyPerformanceDetailsTag.getGuards();
      
      if(guards == null){
         // When getGuards() returns null, a row whose whole message equals the Tags.DEFAULT name
         // is painted gray and every other row takes textColor.
         if(Tags.DEFAULT.getName().equals(message)){
            lab.setForeground(Color.GRAY);
         }else{
            lab.setForeground(textColor);
         }
      }
      
      if(guards == null){
         return;
      }
      
      lab.setForeground(textColor);
   }
   
   /**
    * Must run after all rows are added, since rows added later keep indent 0; for example text
    * widths 40, 65 and 52 give every row an indent of 65. When getGuards() is non-null both loops
    * stop at the first child and no indent changes.
    */
   public void updateAlignment(){
      StringUtils[] guards = BacktestingStrategyPerformanceDetailsTag.getGuards();
      int maxIndent = 0;
      
      Component[] child = this.getComponents();
      int childLength = child.length;
      boolean firstIndent = false;
      
      for (Component comp:child){
         if(guards == null){
            firstIndent = comp instanceof LabelRow;
         }
         if(guards != null) break;
         if(guards == null){
            if(firstIndent){
               LabelRow row = (LabelRow)comp;
               maxIndent = Math.max(maxIndent,row.getLabelWidth());
            }
         }
      }
      
      child = getComponents();
      childLength = child.length;
      
      for(Component comp : child){
         if(guards != null) break;
         if(guards == null){
            if(comp instanceof LabelRow){
               LabelRow row = (LabelRow)comp;
               row.setIndent(maxIndent);
            }
         }
      }
      
      // with guards set, the layout is only invalidated when there are no rows
      if(guards == null || childLength == 0){
         // Invalidates so the grid lays the rows out again with their new column specs.
         invalidate();
      }
      
      // Runs after both passes, so an array stored here affects only later calls that read
      // getGuards().
      if(!StringUtils.isFlagSet()){
         BacktestingStrategyPerformanceDetailsTag.setGuards(new StringUtils[5]);
      }
   }
   
   static String getPrefix(AlignedLabelPanel alignedLabelPanel){
      return alignedLabelPanel.prefix;
   }
}
