package feature.selector;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel listing the columns a user can switch on or off, one check box per column, labelled
 * with the column's selector kind.
 */
public class SelectorPanel extends JPanel {

   private final Map<Integer, SelectorKind> m_kinds = new LinkedHashMap<>();
   private final Map<Integer, JCheckBox> m_boxes = new LinkedHashMap<>();

   public SelectorPanel() {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
   }

   /** Adds (or relabels) the check box of column {@code colId}, shown with the kind's label. */
   public void addItem(int colId, SelectorKind kind) {
      m_kinds.put(colId, kind);
      JCheckBox box = m_boxes.get(colId);
      if (box == null) {
         box = new JCheckBox(kind.getLabel(), true);
         box.setName(kind.getKey());
         m_boxes.put(colId, box);
         add(box);
      } else {
         box.setText(kind.getLabel());
         box.setName(kind.getKey());
      }
      revalidate();
      repaint();
   }
}
