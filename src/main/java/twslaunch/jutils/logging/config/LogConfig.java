package twslaunch.jutils.logging.config;

import java.io.IOException;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Property;

/**
 * Shows the log in a view: each log line is handed to the registered target on the Swing event
 * thread. A target is a text component (the line is appended), a Consumer of String or an Appendable.
 */
public final class LogConfig {
  private LogConfig() {
  }

  /** Hands every log line from now on to the target. */
  public static void register(Object target) {
    if (target == null) {
      return;
    }
    LoggerContext ctx = LogConfigurator.context();
    Configuration config = ctx.getConfiguration();
    ViewAppender appender = new ViewAppender("log-view-" + System.identityHashCode(target), target, config);
    appender.start();
    config.addAppender(appender);
    config.getRootLogger().addAppender(appender, null, null);
    ctx.updateLoggers();
  }

  private static final class ViewAppender extends AbstractAppender {
    private final Object target;

    ViewAppender(String name, Object target, Configuration config) {
      super(name, null, LogConfigurator.layout(config), true, Property.EMPTY_ARRAY);
      this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void append(LogEvent event) {
      String line = getLayout().toSerializable(event).toString();
      SwingUtilities.invokeLater(() -> {
        if (target instanceof JTextComponent) {
          JTextComponent text = (JTextComponent) target;
          text.setText(text.getText() + line);
        } else if (target instanceof Consumer) {
          ((Consumer<String>) target).accept(line);
        } else if (target instanceof Appendable) {
          try {
            ((Appendable) target).append(line);
          } catch (IOException e) {
            error("Cannot show the log line", event, e);
          }
        }
      });
    }
  }
}
