/*
 * Replays a right-button press and release through java.awt.Robot in response to a click on an
 * editor text field, at wherever the pointer is. Outside debug mode it acts only on right clicks
 * while the field holds text, and ends editing on the column's cell editor before the replay. In
 * debug mode it acts only on non-right clicks. A failure to create the robot or send its events is
 * logged, not thrown.
 */
package jcolumn;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jutils.CommonUtils;
import trader.common.document.JtsTextField;

class EditorMouseListener extends MouseAdapter {
   EditorMouseListener(EditableUnderlyingColumn outer, JtsTextField lastTextField)
   {
      this.column = outer;
      this.textField = lastTextField;
   }

   final JtsTextField textField;
   final EditableUnderlyingColumn column;
   @Override
   public void mouseClicked(final MouseEvent mouseEvent) {
      boolean enabled = false;
      boolean debug = Column.isDebugMode(); 
      boolean rightButton = SwingUtilities.isRightMouseButton(mouseEvent);
      if(!debug)
      {
         if(!rightButton)
            return;
         enabled = CommonUtils.isNotEmpty(textField.getText());
         if(!enabled)
            return;
         column.cellEditor.stopCellEditing();
      }
      else if(rightButton)
         return;

      // re-sends a right click through the robot
      try {
         Robot robot = new Robot();
         int mask = InputEvent.BUTTON3_MASK;
         robot.mousePress(mask);
         robot.mouseRelease(mask);
      } catch (Exception e) {
         CommonUtils.logError(e);
      }
   }
}
