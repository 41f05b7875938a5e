package feature.messages;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import feature.font.FontType;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * A notice, hint or question the application shows the user. The user may turn it off with
 * "don't show again"; that choice, and the remembered answer of a question, are kept in the
 * user preferences under the message id.
 */
public class Message2 implements MessageSetting {

   /** Kinds of message; the kind decides the buttons offered. */
   public static final int INFORMATION = 1;
   public static final int WARNING = 2;
   public static final int QUESTION = 3;

   private static final Preferences PREFS = Preferences.userNodeForPackage(Message2.class);
   private static final String ENABLED_SUFFIX = ".enabled";
   private static final String ANSWER_SUFFIX = ".answer";
   private static final String VALUE_SUFFIX = ".value";

   private final int m_id;
   private final int m_kind;
   private final Tag m_template;
   private final int m_weight;
   private final ApplicationMode m_mode;
   private FontType m_fontType = FontType.GLOBAL;
   private boolean m_mandatory;
   private boolean m_shown;
   private boolean m_open;
   private boolean m_accepted;
   private boolean m_repeating;
   private boolean m_remember = true;
   private boolean m_defaultAnswer = true;
   private Object m_state;
   private boolean m_selectable = true;
   private String m_text;
   private final List<Object> m_posted = new ArrayList<>();
   /** Whether a task that shows the posted items is already queued on the event thread. */
   private boolean m_postPending;
   private boolean m_active = true;
   private int m_decision = -1;
   /** Whether the last shown window was closed without an option being chosen. */
   private boolean m_closed;
   private int m_defaultButton = -1;
   private Icon m_icon;
   private final Map<String, java.awt.event.ActionListener> m_actions = new LinkedHashMap<>();
   /** The answer given through one of the message's default actions while it is shown; null when none was. */
   private Boolean m_actionAnswer;
   /** Actions bound (to F1) in every window the message opens. */
   private final List<javax.swing.Action> m_boundActions = new ArrayList<>();

   public Message2(int id, int kind, Tag template, ApplicationMode mode) {
      m_id = id;
      m_kind = kind;
      m_template = template;
      m_weight = 0;
      m_mode = mode;
   }

   public Message2(int id, int kind, int weight, ApplicationMode mode) {
      m_id = id;
      m_kind = kind;
      m_template = new Tag("Message_" + id);
      m_weight = weight;
      m_mode = mode;
   }

   protected static ClientContext getClientContext() {
      return ClientContext.getInstance();
   }

   public int getId() {
      return m_id;
   }

   public int getKind() {
      return m_kind;
   }

   public int getWeight() {
      return m_weight;
   }

   public ApplicationMode getMode() {
      return m_mode;
   }

   public String getName() {
      return m_template.getKey();
   }

   public String getTitle() {
      return m_template.getTitle();
   }

   /** The text of the message, with placeholders for arguments. */
   public Tag template() {
      return m_template;
   }

   public Tag getTemplate() {
      return m_template;
   }

   /** The text with the arguments filled in. */
   public String format(Object... args) {
      return m_template.format(args);
   }

   public String formatOne(Object arg) {
      return m_template.formatOne(arg);
   }

   public String message() {
      return m_text != null ? m_text : m_template.getText();
   }

   /** Sets the text shown in place of the template's. */
   public void setMessageText(String text) {
      m_text = text;
   }

   public FontType getFontType() {
      return m_fontType;
   }

   public void setFontType(FontType fontType) {
      m_fontType = fontType;
   }

   public boolean isMandatory() {
      return m_mandatory;
   }

   public void setMandatory(boolean mandatory) {
      m_mandatory = mandatory;
   }

   // ---- the user's choices, kept in the preferences

   private String key(String suffix) {
      return "msg" + m_id + suffix;
   }

   /** Whether the message is still shown, i.e. the user did not turn it off. */
   public boolean isEnabled() {
      return PREFS.getBoolean(key(ENABLED_SUFFIX), true);
   }

   /** Whether the message applies to the given context; by default only the on/off choice counts. */
   public boolean isEnabled(Object... context) {
      return isEnabled();
   }

   public void setEnabled(boolean enabled) {
      PREFS.putBoolean(key(ENABLED_SUFFIX), enabled);
   }

   public boolean isDisabled() {
      return !isEnabled();
   }

   public void setDisabled(boolean disabled) {
      setEnabled(!disabled);
   }

   /** Turned off by the user and not mandatory: the remembered answer is used instead. */
   public boolean isSuppressed() {
      return !isEnabled() && !m_mandatory;
   }

   /** Turns the message off (suppressed) or on again for the user; see isSuppressed. */
   public void setSuppressed(boolean suppressed) {
      setEnabled(!suppressed);
   }

   @Override
   public boolean get() {
      return isEnabled();
   }

   @Override
   public void set(boolean enabled) {
      setEnabled(enabled);
   }

   /** Whether the user ever changed the on/off choice. */
   public boolean isSet() {
      return PREFS.get(key(ENABLED_SUFFIX), null) != null;
   }

   /** The remembered choice of a multi-option message, -1 when none. */
   public int getValue() {
      return PREFS.getInt(key(VALUE_SUFFIX), -1);
   }

   public void setValue(int value) {
      PREFS.putInt(key(VALUE_SUFFIX), value);
   }

   /** Records the option chosen in a multi-option message; the same as setValue. */
   public void setChoice(int choice) {
      setValue(choice);
   }

   /** Whether the message is asked again; false turns it off so the recorded choice is used. */
   public void setAskAgain(boolean askAgain) {
      setEnabled(askAgain);
   }

   /** Whether the message is no longer asked and its recorded choice is used instead. */
   public boolean isRemembered() {
      return !isEnabled();
   }

   /** 0 when the user has no remembered answer, 1 for yes and 2 for no. */
   public int overrideState() {
      String answer = PREFS.get(key(ANSWER_SUFFIX), null);
      return answer == null ? 0 : Boolean.parseBoolean(answer) ? 1 : 2;
   }

   public void setDefaultAnswer(boolean answer) {
      m_defaultAnswer = answer;
   }

   public void setRemember(boolean remember) {
      m_remember = remember;
   }

   private boolean rememberedAnswer() {
      String answer = PREFS.get(key(ANSWER_SUFFIX), null);
      return answer == null ? m_defaultAnswer : Boolean.parseBoolean(answer);
   }

   public void reload() {
      try {
         PREFS.sync();
      } catch (Exception e) {
         // the stored choices stay as they were
      }
   }

   // ---- session state

   public boolean isShown() {
      return m_shown;
   }

   public void setShown(boolean shown) {
      m_shown = shown;
   }

   public boolean isOpen() {
      return m_open;
   }

   public boolean isAccepted() {
      return m_accepted;
   }

   public boolean isRepeating() {
      return m_repeating;
   }

   public void setRepeating(boolean repeating) {
      m_repeating = repeating;
   }

   /** Whether the message is offered in the list of messages the user can pick from. */
   public boolean isSelectable() {
      return m_selectable;
   }

   public void setSelectable(boolean selectable) {
      m_selectable = selectable;
   }

   public Object getState() {
      return m_state;
   }

   public void setState(Object state) {
      m_state = state;
   }

   /** Items queued for the message; empty when nothing waits to be shown. */
   public boolean isEmpty() {
      synchronized (m_posted) {
         return m_posted.isEmpty();
      }
   }

   /**
    * Queues an item and shows the message once the event thread is free. Posted tasks (Runnable)
    * are run there instead of being shown; the message is shown only when other items remain.
    */
   public void post(Object... items) {
      synchronized (m_posted) {
         for (Object item : items) {
            m_posted.add(item);
         }
         if (m_postPending) {
            return;
         }
         m_postPending = true;
      }
      SwingUtilities.invokeLater(() -> {
         List<Object> items2;
         synchronized (m_posted) {
            items2 = new ArrayList<>(m_posted);
            m_posted.clear();
            m_postPending = false;
         }
         boolean tasksOnly = !items2.isEmpty();
         for (java.util.Iterator<Object> it = items2.iterator(); it.hasNext();) {
            Object item = it.next();
            if (item instanceof Runnable) {
               it.remove();
               ((Runnable) item).run();
            } else {
               tasksOnly = false;
            }
         }
         if (!tasksOnly) {
            show(items2.toArray());
         }
      });
   }

   public boolean isConfirmation() {
      return m_kind == QUESTION;
   }

   public boolean isInformational() {
      return m_kind == INFORMATION;
   }

   public boolean isSuppressible() {
      return !m_mandatory;
   }

   public boolean hasWindow() {
      return true;
   }

   /** Whether the message is to be shown now. */
   public boolean shouldShow(boolean init) {
      return m_active && (m_mandatory || isEnabled());
   }

   // ---- showing

   /** Shows the message text; true when the user accepted it. */
   public boolean showMessage() {
      return showText(message(), m_mandatory);
   }

   /**
    * Shows the text in a dialog over the main window. A suppressed message is not shown and
    * gives the remembered answer.
    */
   protected boolean showText(String text, boolean mandatory) {
      if (!mandatory && !isEnabled()) {
         return rememberedAnswer();
      }
      return showIn(null, text);
   }

   private boolean showIn(Window parent, String text) {
      m_open = true;
      m_shown = true;
      try {
         int type = m_kind == QUESTION ? JOptionPane.QUESTION_MESSAGE
               : m_kind == WARNING ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
         int options = m_kind == QUESTION ? JOptionPane.YES_NO_OPTION : JOptionPane.DEFAULT_OPTION;
         JOptionPane pane = new JOptionPane(text, type, options, m_icon);
         if (!m_actions.isEmpty()) {
            pane.setOptions(m_actions.keySet().toArray());
         }
         Object[] choices = pane.getOptions();
         if (choices != null && m_defaultButton >= 0 && m_defaultButton < choices.length) {
            pane.setInitialValue(choices[m_defaultButton]);
         }
         pane.setFont(m_fontType.font());
         Window owner = parent != null ? parent : ClientContext.mainFrame();
         Window dialog = createDialog(owner, this, getTitle(), m_blocking);
         if (dialog instanceof JDialog) {
            JDialog d = (JDialog) dialog;
            if (d.getContentPane().getComponentCount() == 0) {
               d.setContentPane(pane);
               pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> d.dispose());
               d.pack();
               d.setLocationRelativeTo(owner);
            }
         }
         apply(dialog);
         dialog.setVisible(true);
         Object value = pane.getValue();
         m_closed = !m_actions.containsKey(value)
               && !(value instanceof Integer && (Integer) value != JOptionPane.CLOSED_OPTION);
         m_actionAnswer = null;
         if (m_actions.containsKey(value)) {
            runAction(m_actions.get(value));
         }
         m_accepted = m_actionAnswer != null ? m_actionAnswer.booleanValue() : value instanceof Integer
               && ((Integer) value == JOptionPane.YES_OPTION || (Integer) value == JOptionPane.OK_OPTION);
         m_actionAnswer = null;
         m_decision = m_accepted ? 0 : 1;
         if (m_remember && m_kind == QUESTION && m_blocking) {
            PREFS.put(key(ANSWER_SUFFIX), Boolean.toString(m_accepted));
         }
         return m_accepted;
      } finally {
         m_open = false;
      }
   }

   /** Makes the window that shows the message; subclasses give their own dialogs. */
   protected Window createDialog(Window parent, Message2 message, String title, boolean modal) {
      JDialog dialog = new JDialog(parent, title);
      dialog.setModal(modal);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      return dialog;
   }

   /** Builds the message window: the text in a TransparentPanelFactory under the given key. */
   protected TransparentPanelFactory createWindow(Window parent, Message2 message, String key) {
      return new TransparentPanelFactory(parent, message, key);
   }

   /** The settings the message's windows take (font and resizing): the message holds them itself. */
   public Message2 getSettings() {
      return this;
   }

   /** Final touches on the window before it is shown. */
   protected void apply(Window window) {
      window.setFont(m_fontType.font());
      for (javax.swing.Action action : m_boundActions) {
         Messages.bindAction(window, action);
      }
      if (window instanceof java.awt.Dialog) {
         ((java.awt.Dialog) window).setResizable(m_resizable);
      }
   }

   private boolean m_resizable;
   private boolean m_persistent;
   private boolean m_blocking = true;

   /** Marks a message that is kept, not dropped, once it was shown. */
   public void setPersistent(boolean persistent) {
      m_persistent = persistent;
   }

   /** Whether the message's window is modal, so showing it waits until the user closes it. */
   public void setBlocking(boolean blocking) {
      m_blocking = blocking;
   }

   /** Whether the user may resize the message's window. */
   public boolean isResizable() {
      return m_resizable;
   }

   public void setResizable(boolean resizable) {
      m_resizable = resizable;
   }

   /** Whether the message may be shown in this session; see setActive. */
   public boolean isActive() {
      return m_active;
   }

   /**
    * Shows the message. Arguments are the owner window or component, strings to fill into the
    * text, or the text itself when it is the only string and not in an array; other objects are
    * filled in by their text. True when the user accepted.
    */
   public boolean show(Object... args) {
      if (!shouldShow(false)) {
         return rememberedAnswer();
      }
      Window parent = null;
      List<Object> fill = new ArrayList<>();
      boolean listed = false;
      for (Object arg : args == null ? new Object[0] : args) {
         if (arg instanceof Window && parent == null) {
            parent = (Window) arg;
         } else if (arg instanceof Component && parent == null) {
            parent = SwingUtilities.getWindowAncestor((Component) arg);
         } else if (arg instanceof Object[]) {
            listed = true;
            for (Object o : (Object[]) arg) {
               fill.add(o);
            }
         } else if (arg != null && !(arg instanceof Boolean)) {
            fill.add(arg);
         }
      }
      String text = fill.isEmpty() ? message()
            : fill.size() == 1 && !listed && fill.get(0) instanceof String ? (String) fill.get(0) : format(fill.toArray());
      return showIn(parent, text);
   }

   public boolean confirm(Object... args) {
      return show(args);
   }

   public boolean ask(Object... args) {
      return show(args);
   }

   public boolean display(Object... args) {
      return show(args);
   }

   public boolean showWithArgs(Object... args) {
      return show(args);
   }

   public boolean showFor(Object... args) {
      return show(args);
   }

   /** Shows the message and gives the option chosen: 0 for the first, 1 for the second, -1 if closed. */
   public int showDialog(Object... args) {
      m_closed = false;
      return show(args) ? 0 : m_closed ? -1 : 1;
   }

   /** Asks the user while the state set by the caller is present; without a state there is nothing to check. */
   public boolean check(Object... args) {
      return m_state == null || show(args);
   }

   @Override
   public String toString() {
      return getName();
   }

   // ---- short names and the dialog's state, as the order windows use them

   public int id() {
      return m_id;
   }

   public String title() {
      return getTitle();
   }

   public String text() {
      return message();
   }

   public String getText() {
      return message();
   }

   /** Asks with the strings filled into the text; true when the user accepted. */
   public boolean askWith(String[] args) {
      return ask((Object[]) args);
   }

   /** Queues the message with the strings filled in; it is shown once the event thread is free. */
   public void send(String[] args) {
      post((Object[]) args);
   }

   /** A mandatory message cannot be turned off by the user. */
   public boolean isLocked() {
      return m_mandatory;
   }

   /** Whether the user may turn the message off ("don't show again"). */
   public boolean isAvailable() {
      return isSuppressible();
   }

   public String getCheckBoxLabel() {
      return Tags.DONT_SHOW_AGAIN.getText();
   }

   /** Icon level of the message window: 1 information, 2 warning, 3 question. */
   public int getIconLevel() {
      return m_kind;
   }

   /** The "don't show again" box starts checked, and fixed, once the user turned the message off. */
   public boolean isDefaultOn() {
      return isSet() && isDisabled();
   }

   /** Otherwise it starts checked when an earlier answer is remembered. */
   public boolean isFallbackOn() {
      return overrideState() != 0;
   }

   /** While inactive the message is not shown in this session. */
   public void setActive(boolean active) {
      m_active = active;
   }

   /** The user's decision on the message: -1 none yet, 0 accepted, 1 declined. */
   public int getDecision() {
      return m_decision;
   }

   public void setDecision(int decision) {
      m_decision = decision;
   }

   public boolean isAcknowledged() {
      return m_decision == 0;
   }

   public void setDisplayed(boolean displayed) {
      m_shown = displayed;
   }

   /** The message window was closed. */
   public void onClosed() {
      m_open = false;
   }

   /** Index of the button that has the focus when the message opens. */
   public void setDefaultButton(int index) {
      m_defaultButton = index;
   }

   public void setIcon(Icon icon) {
      m_icon = icon;
   }

   private String m_iconName;

   /** The resource name the message's icon is loaded from; null when it has none of its own. */
   public String getIconName() {
      return m_iconName;
   }

   public void setIconName(String iconName) {
      m_iconName = iconName;
   }

   /** The icon set for the message window; null when the option pane's default applies. */
   public Icon getIcon() {
      return m_icon;
   }

   private javax.swing.JComponent m_contentPanel;

   /** The component shown under the text, e.g. fields the user fills in before confirming; null when the message is text only. */
   public javax.swing.JComponent getContentPanel() {
      return m_contentPanel;
   }

   public void setContentPanel(javax.swing.JComponent contentPanel) {
      m_contentPanel = contentPanel;
   }

   /** The look and feel key of the icon of the message's kind. */
   public String getIconKey() {
      return m_kind == QUESTION ? "OptionPane.questionIcon"
            : m_kind == WARNING ? "OptionPane.warningIcon" : "OptionPane.informationIcon";
   }

   /**
    * Shows the text with the content panel under it, with OK and Cancel, and gives the option
    * chosen as a JOptionPane option (OK_OPTION, CANCEL_OPTION or CLOSED_OPTION). A message the user
    * turned off is not shown unless mandatory; it gives OK_OPTION when its remembered answer is yes.
    */
   public int showDialog(Component parent, String text, boolean mandatory, javax.swing.JComponent content) {
      setContentPanel(content);
      if (!mandatory && !isEnabled()) {
         return rememberedAnswer() ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
      }
      Window owner = parent instanceof Window ? (Window) parent
            : parent != null ? SwingUtilities.getWindowAncestor(parent) : ClientContext.mainFrame();
      m_open = true;
      m_shown = true;
      try {
         Window dialog = createDialog(owner, this, getTitle(), true);
         int option;
         if (dialog instanceof MessageDialog) {
            // The message's own dialog lays out the text and the content panel itself.
            apply(dialog);
            dialog.setVisible(true);
            option = ((MessageDialog) dialog).isAccepted() ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
         } else {
            int type = m_kind == QUESTION ? JOptionPane.QUESTION_MESSAGE
                  : m_kind == WARNING ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
            Object body = content == null ? text : new Object[] { text, content };
            JOptionPane pane = new JOptionPane(body, type, JOptionPane.OK_CANCEL_OPTION, m_icon);
            pane.setFont(m_fontType.font());
            if (dialog instanceof JDialog) {
               JDialog d = (JDialog) dialog;
               d.setContentPane(pane);
               pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> d.dispose());
               d.pack();
               d.setLocationRelativeTo(owner);
            }
            apply(dialog);
            dialog.setVisible(true);
            Object value = pane.getValue();
            option = value instanceof Integer ? (Integer) value : JOptionPane.CLOSED_OPTION;
         }
         m_accepted = option == JOptionPane.OK_OPTION;
         m_decision = m_accepted ? 0 : 1;
         return option;
      } finally {
         m_open = false;
      }
   }

   /**
    * Before the action on the order: where the accounts need manual order times, shows the manual
    * order time message for it. True when the action may go ahead.
    */
   public boolean checkOrder(jclient.Order order, feature.ticketownership.ui.ManualOrderTimeIntroMessage.ActionType action) {
      return checkOrders(java.util.Collections.singletonList(order), action);
   }

   /** The same check for several orders: one message lists them all. */
   public boolean checkOrders(List<jclient.Order> orders, feature.ticketownership.ui.ManualOrderTimeIntroMessage.ActionType action) {
      if (orders == null || orders.isEmpty()
            || !feature.ticketownership.TicketOwnershipMgr.getInstance(getClientContext()).isManualTimeRequired()) {
         return true;
      }
      List<String> lines = new ArrayList<>();
      for (jclient.Order order : orders) {
         lines.add(String.join(" ", OrderMessages.getLines(order)));
      }
      return show(action.label() + ": " + String.join("; ", lines));
   }

   /** Buttons by label; the action of the chosen one is run. */
   public void setActions(Map<String, java.awt.event.ActionListener> actions) {
      m_actions.clear();
      if (actions != null) {
         m_actions.putAll(actions);
      }
   }

   private void runAction(java.awt.event.ActionListener action) {
      if (action != null) {
         action.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, String.valueOf(m_id)));
      }
   }

   /**
    * The message's own buttons by their text with the listeners that answer it: OK, and Cancel for
    * a question. A subclass keeps them and hands them to setActions; choosing one gives the answer
    * the message returns.
    */
   protected Map<String, java.awt.event.ActionListener> createDefaultActions() {
      Map<String, java.awt.event.ActionListener> actions = new LinkedHashMap<>();
      actions.put(Tags.OK.getText(), e -> m_actionAnswer = Boolean.TRUE);
      if (m_kind == QUESTION) {
         actions.put(Tags.CANCEL.getText(), e -> m_actionAnswer = Boolean.FALSE);
      }
      return actions;
   }

   /** Shows the message over the host's window with the code filled in; the option chosen, as showDialog gives it. */
   public int showOver(Component host, String code) {
      return code == null ? showDialog(host) : showDialog(host, code);
   }

   /** Binds the action (to F1) in every window the message opens from now on. */
   public void bindAction(javax.swing.Action action) {
      if (action != null && !m_boundActions.contains(action)) {
         m_boundActions.add(action);
      }
   }

   /** The answers the message offers. */
   public Options getOptions() {
      return new Options(this);
   }

   /** The answers of a message: the one it gives while the user has not answered. */
   public static final class Options {
      private final Message2 m_message;

      Options(Message2 message) {
         m_message = message;
      }

      /** The answer the message gives while the user has none remembered. */
      public boolean getDefault() {
         return m_message.m_defaultAnswer;
      }
   }
}
