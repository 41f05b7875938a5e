/*
 * PropertyChangeListener that passes the RssSourcesPanel's update task to StringUtils.invokeLater
 * when the changed property is PAID_NEWS or PAID_TOPNEWS. Other property names, including null,
 * are ignored.
 */
package feature.configure.data_holders;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jutils.StringUtils;

class SettingsChangeListener implements PropertyChangeListener {

       final RssSourcesPanel owner;

       SettingsChangeListener(RssSourcesPanel panel) {
          this.owner = panel;
       }

       @Override
       public void propertyChange(PropertyChangeEvent e) {
          int[] RssSourcesPanelFlags = RssSourcesPanel.getFlags();
          String propertyName = e.getPropertyName();
          String expected = "PAID_NEWS";
          if(RssSourcesPanelFlags == null) {
             if(expected.equals(propertyName)) {
                StringUtils.invokeLater(RssSourcesPanel.getUpdateTask(this.owner));
                return;
             }
             propertyName = e.getPropertyName();
             expected = "PAID_TOPNEWS";
          }
          // Reached with expected set to PAID_TOPNEWS once PAID_NEWS has not matched; a
          // PAID_TOPNEWS event therefore queues the task here.
          if(!expected.equals(propertyName)) {
             return;
          }
          StringUtils.invokeLater(RssSourcesPanel.getUpdateTask(this.owner));
       }
    }
