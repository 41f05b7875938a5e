package feature.configure;

import java.awt.Component;

/**
 * Thrown when a settings page cannot store what the user entered. It carries the page (or its
 * title) and the field that holds the bad value, so the settings dialog can show that page and
 * put the focus on the field.
 */
public class ConfigurationException extends Exception {

   private final Object m_page;
   private final Object m_source;
   private final boolean m_warning;

   public ConfigurationException(Object page, Object source, String message) {
      this(page, source, message, false);
   }

   /**
    * @param warning true when the value may still be kept after the user saw the message
    */
   public ConfigurationException(Object page, Object source, String message, boolean warning) {
      super(message);
      m_page = page;
      m_source = source;
      m_warning = warning;
   }

   /** The settings page, plugin or page title the error belongs to. */
   public Object getPage() {
      return m_page;
   }

   /** The title of the page: the string given, or the text of the page object. */
   public String getPageTitle() {
      return m_page == null ? "" : m_page.toString();
   }

   public Object getSource() {
      return m_source;
   }

   /** The component to focus, when the source is one. */
   public Component getComponent() {
      return m_source instanceof Component ? (Component) m_source : null;
   }

   public boolean isWarning() {
      return m_warning;
   }
}
