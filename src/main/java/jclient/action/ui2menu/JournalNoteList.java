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
      int answer = JOptionPane.showConfirmDialog(getTopLevelAncestor(), new JScrollPane(area), getText(),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
      if (answer == JOptionPane.OK_OPTION) {
         prefs.put(KEY, area.getText());
      }
   }
}
