package jclient.action.ui2menu;

import java.util.prefs.Preferences;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import trader.common.tag.Tags;

/**
 * The file menu's notes item: shows the user's notes in an editor; what is kept on OK is saved
 * with the user's preferences and shown again next time.
 */
class JournalNoteList extends JMenuItem {

   static final String KEY = "journalNotes";

   JournalNoteList() {
      super(Tags.NOTES.getText());
      addActionListener(e -> edit());
   }

   private void edit() {
      Preferences prefs = Preferences.userNodeForPackage(JournalNoteList.class);
      JTextArea area = new JTextArea(prefs.get(KEY, ""), 12, 40);
      int answer;
      while ((answer = JOptionPane.showConfirmDialog(getTopLevelAncestor(), new JScrollPane(area), getText(),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE)) == JOptionPane.OK_OPTION
            && area.getText().length() > Preferences.MAX_VALUE_LENGTH) {
         JOptionPane.showMessageDialog(getTopLevelAncestor(), "Notes can hold at most "
               + Preferences.MAX_VALUE_LENGTH + " characters; please shorten them.", getText(),
               JOptionPane.WARNING_MESSAGE);
      }
      if (answer == JOptionPane.OK_OPTION) {
         prefs.put(KEY, area.getText());
      }
   }
}
