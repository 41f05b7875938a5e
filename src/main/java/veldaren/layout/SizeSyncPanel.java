package veldaren.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Panel that keeps the {@link SyncedPanel}s among its children the same size per group: the
 * largest natural size of a group is given to each of its panels, again whenever one of them
 * changes.
 */
public class SizeSyncPanel extends JPanel {

  private final OwnerBoundsAdapter boundsAdapter = new OwnerBoundsAdapter(this);

  public SizeSyncPanel() {
    setOpaque(false);
    addContainerListener(new ContainerListener() {
      @Override
      public void componentAdded(ContainerEvent e) {
        e.getChild().addComponentListener(boundsAdapter);
        syncChildSizesOf(SizeSyncPanel.this);
      }

      @Override
      public void componentRemoved(ContainerEvent e) {
        e.getChild().removeComponentListener(boundsAdapter);
        syncChildSizesOf(SizeSyncPanel.this);
      }
    });
  }

  /** Gives every synced panel of each group the group's largest natural size. */
  static void syncChildSizesOf(SizeSyncPanel panel) {
    Map<String, List<SyncedPanel>> groups = new HashMap<>();
    collect(panel, groups);
    for (List<SyncedPanel> members : groups.values()) {
      int w = 0;
      int h = 0;
      for (SyncedPanel p : members) {
        Dimension d = p.getNaturalSize();
        w = Math.max(w, d.width);
        h = Math.max(h, d.height);
      }
      Dimension size = new Dimension(w, h);
      for (SyncedPanel p : members) {
        p.setSyncedSize(size);
      }
    }
  }

  private static void collect(Container c, Map<String, List<SyncedPanel>> groups) {
    for (Component child : c.getComponents()) {
      if (child instanceof SyncedPanel) {
        SyncedPanel p = (SyncedPanel) child;
        if (p.isSyncEnabled()) {
          groups.computeIfAbsent(String.valueOf(p.getGroup()), k -> new ArrayList<>()).add(p);
        }
      }
    }
  }
}
