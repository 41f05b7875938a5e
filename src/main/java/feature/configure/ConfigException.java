package feature.configure;

import java.awt.Component;

/**
 * Thrown by a driver settings panel whose values cannot be stored; it names the application
 * and the panel so the dialog can show where the problem is.
 */
public class ConfigException extends Exception {

   private final Object m_application;
   private final Object m_panel;

   public ConfigException(Object application, Object panel, String message) {
      super(message);
      m_application = application;
      m_panel = panel;
   }

   public Object getApplication() {
      return m_application;
   }

   public Object getPanel() {
      return m_panel;
   }

   /** The panel to focus, when it is a component. */
   public Component getComponent() {
      return m_panel instanceof Component ? (Component) m_panel : null;
   }
}
