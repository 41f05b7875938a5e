/*
 * Shows the panel's messages as a Swing table, with one row per message and one column per
 * MessagesPanel$Columns value. Row count and cell values are read from the panel on each call, so
 * a sort or a new array shows after the next model event. Edits are written back as enable flags
 * on the message.
 */
package feature.configure.panels.generic;

import feature.messages.BaseParser;
import feature.messages.Message2;

import javax.swing.table.AbstractTableModel;

final class MessageTableModel extends AbstractTableModel
{
   final MessagesPanel panel;
 
   private MessageTableModel(MessagesPanel param)
   {
      panel = param;
   }

   public Class<?> getColumnClass(int aI)
   {
      MessagesPanel$Columns column = MessagesPanel$Columns.getColumn(aI);
      // A column mapped to 1 or 2 is text and one mapped to 3 is Boolean, so the table draws a
      // check box; an unknown index or any other mapping gives Object.
      if (column != null)
         switch (ColumnSwitchMap.ordinals[column.ordinal()])
         {
            case 2:
            case 1:
               return String.class;
            case 3:
               return Boolean.class;
         }

      return Object.class;
   }
   
   public String getColumnName(int aI)
   {
      return MessagesPanel$Columns.getTitle(aI);
   }
   
   public int getColumnCount()
   {
      return MessagesPanel$Columns.values().length;
   }

   public Object getValueAt(int aRow, int aColumn)
   {
      return MessagesPanel.getCellValue(MessagesPanel.getMessages(panel)[aRow], aColumn);
   }

   public int getRowCount()
   {
      return MessagesPanel.getMessages(panel).length;
   }

   @Override
   public void setValueAt(Object aValueRaw, int aIndex, int aColumn)
   {
      Message2 aMessage = MessagesPanel.getMessages(panel)[aIndex];
      // Only the Boolean column is expected to be edited; a value of any other type fails this
      // cast.
      boolean aValue = (boolean)aValueRaw;
                  
      if (aMessage instanceof BaseParser)
      {
         // When the new value equals the current enabled flag, only that flag is set; a real
         // change goes through the parser switch instead.
         if (aValue == aMessage.isEnabled())
         {
            aMessage.setEnabled(aValue);
         }
         else
         {
            boolean aParseOn = ConfigContainerPanel.getInstance().getMessageSettings().isParseOn();
            
            // while parsing is on, locked messages keep their state
            if (!aParseOn || !aMessage.isLocked())
               ((BaseParser) aMessage).setParserEnabled(aValue);
         }         
      }
      else {
         aMessage.setEnabled(aValue);
      }

      // The edited cell is the one reported.
      fireTableCellUpdated(aIndex, aColumn);
   }

   /**
    * The access argument is not used; construction goes through the private constructor.
    */
   MessageTableModel(MessagesPanel param, MessagesPanelAccess aAccess)
   {
      this(param);
   }
}
