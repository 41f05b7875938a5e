package jutils;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.util.Strings;

import feature.font.FontType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;

import ji18n.Language;

import veldaren.DialogDecoration;
import veldaren.DialogDecorator;
import veldaren.plaf.modern.ModernOptionPaneUI;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.thread.ModalState;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class OptionPaneUtils {
  /**
   * Displays a message using JOptionPane in HTML format with links replaced.<br>
   * <p>
   * The function translates the HREF links to the apporpriate HTML anchors. The links are specified
   * in one of the following two ways:
   * <li>The link is specified verbatim as an anchor:
   * 
   * <pre>
   * Here is a very good &lt;a href=\"http://www.site.example\"&gt;web site&lt;/a&gt;.
   * </pre>
   * 
   * <li>The link is specified as <tt>url=<u>the url to follow</u>=</tt> exactly.
   * 
   * <pre>
   * Here is a very good url=http://www.site.example=.
   * </pre>
   * 
   * In this case a more friendly name will be used for the URL.
   * 
   * @param c - the parent
   * @param message - the message to display
   * @param url - the link appended to the message
   * @param isInternetWarning - the internet warning flag of the displayed message
   * @see JOptionPane#showMessageDialog
   */
  public static void showHtmlMessage(Component c, String message, String url, boolean isInternetWarning) {
    // The url is translated first; toHtml appends it as a trailing link only when the translation
    // is non-empty.
    String html_txt = toHtml(message, translate(url));
    StringUtils.showMessage(c, html_txt, isInternetWarning);
  }

  /**
   * Shows a tagged message with its HREF link (if any).
   * 
   * @param c - the parent
   * @param tag - the complete tag.
   */
  public static void showTaggedMessage(Component c, Tag tag) {
    String url = Language.getUrl(tag.getUrlKey());
    showHtmlMessage(c, tag.getMessage(), url, true);
  }

  /**
   * Formats the message as HTML text, translating the 'url=..' strings to the appropriate link.<br>
   */
  public static String toHtml(String message, String translatedUrl) {
    StringBuffer buf = buildHtmlBuffer(message, translatedUrl);
    return buf.toString();
  }

  public static StringBuffer buildHtmlBuffer(String message, String translatedUrl) {
    StringBuffer buf = new StringBuffer();
    buf.append("<html>");
    appendLink(buf, message, translatedUrl);
    buf.append("</html>");
    // Runs after the closing tag, so newlines in both the message and the appended link become
    // <br>; e.g. "a\nb" yields "<html>a<br>b</html>".
    int inext = buf.indexOf("\n");
    while (inext >= 0) {
      buf.replace(inext, inext + 1, "<br>");
      inext = buf.indexOf("\n");
    }
    return buf;
  }

  public static void appendLink(StringBuffer buf, String message, String translatedUrl) {
    buf.append(replaceLinks(message, URL_PREFIX));
    // The href is unquoted, and the link text comes from Tags.LINK, not from the url.
    String hyperlink = StringUtils.isEmpty(translatedUrl) ? "" : " <a href=" + translatedUrl + ">" + Tags.LINK.text() + "</a>";
    buf.append(hyperlink);
  }

  public static String translate(String url) {
    return ClientContext.getInstance().getUrlTranslator().translate(url);
  }

  private static final String URL_PREFIX = "url=";

  public static String replaceLinks(String message, String prefix) {
    // Null and empty messages both yield an empty string.
    if (StringUtils.isEmpty(message)) {
      return "";
    }
    int i;
    // Repeats until no prefix remains, always rescanning from the start of the rewritten message.
    while ((i = message.indexOf(prefix)) >= 0) {
      // the link key runs from the prefix up to the next '='
      int start = i + prefix.length();
      int end = message.indexOf("=", start);
      if (end < 0) {
        break;
      }
      String refUrl = message.substring(start, end);
      String link = " <a href=" + refUrl + ">" + Language.translate(refUrl) + "</a> ";
      // The one character before the prefix, if any, is dropped along with the closing '='; e.g. "Go
      // url=X=." with i=3 and start=7 becomes "Go <a href=X>...</a> .".
      message = message.substring(0, Math.max(i - 1, 0)) + link + message.substring(start + refUrl.length() + 1);
    }
    return message;
  }

  /**
   * Shows the message translated from the given key over the main frame.
   * @param message a key for the message
   */
  public static final void showTranslatedMessage(String message) {
    StringUtils.showMessageDialog(ClientContext.getInstance().getMainFrame(), Language.translate(message));
  }

  public static String showInputDialog(Component parentComponent, Object message, String title, int messageType) {
    ModalState.setActive(true);
    return JOptionPane.showInputDialog(parentComponent, message, title, messageType);
  }

  public static Object showInputDialogWithOptions(Component parentComponent, Object message, String title, int messageType, Icon icon,
      Object[] selectionValues, Object initialSelectionValue) {
    return showInputWithFont(parentComponent, message, title, messageType, JOptionPane.OK_CANCEL_OPTION, icon, selectionValues, initialSelectionValue, null);
  }

  public static void showMessage(Component parentComponent, Object message, String title, int messageType) {
    ModalState.setActive(true);
    JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
    return;
  }

  public static void showPlainMessage(Component parentComponent, Object message) {
    ModalState.setActive(true);
    JOptionPane.showMessageDialog(parentComponent, message);
    return;
  }

  public static int showOptionDialogDefault(Component parentComponent, Object message, String title, int optionType) {
    return showConfirmDialog(parentComponent, message, title, optionType, null);
  }

  public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options,
      Object initialValue) {
    // Every display path marks ModalState active before the blocking call.
    ModalState.setActive(true);
    // In the V2 look and feel the caller's initialValue is replaced by the last option's index as
    // an Integer, or by 0 without options.
    if (ModernLookAndFeel.computeV2Active()) {
      // preselect the last option
      initialValue = options != null && options.length > 0 ? options.length - 1 : 0;
    }
    int retVal = JOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
    return retVal;
  }

  public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, FontType fontType) {
    int retVal;
    if (fontType == null) {
      ModalState.setActive(true);
      retVal = JOptionPane.showConfirmDialog(parentComponent, message, title, optionType);
    } else {
      retVal = showOptionPane(parentComponent, message, title, optionType, JOptionPane.QUESTION_MESSAGE, null, null, null, fontType,
          ModernOptionPaneUI.OptionPaneMode.DEFAULT);
    }
    // Negative results, such as CLOSED_OPTION when the dialog is closed, are reported as
    // CANCEL_OPTION.
    return retVal < 0 ? JOptionPane.CANCEL_OPTION : retVal;
  }

  public static void showFontMessage(Component parentComponent, Object message, String title, int messageType, FontType fontType) {
    // -1 is JOptionPane.DEFAULT_OPTION.
    showOptionPane(parentComponent, message, title, -1, messageType, null, null, null, fontType, ModernOptionPaneUI.OptionPaneMode.DEFAULT);
  }

  private static void showPane(JOptionPane pane) {
    // When called on the event thread, this runs only after the dialog is packed and shown, so its
    // buttons exist.
    StringUtils.invokeLater(() -> selectDefaultButton(pane));
  }

  public static Object showInputWithFont(Component parentComponent, Object message, String title, int messageType, int optionType, Icon icon, Object[] selectionValues,
      Object initialSelectionValue, FontType fontType) {
    ModalState.setActive(true);
    if (fontType == null) {
      return JOptionPane.showInputDialog(parentComponent, message, title, messageType, icon, selectionValues, initialSelectionValue);
    }
    Object msg = message;
    // Plain messages become a label in the given font with a 7 px bottom gap and at least 200 px
    // width; components pass through.
    if (message != null && !(message instanceof Component)) {
      JLabel label = new JLabel(message.toString());
      label.setFont(fontType.font());
      label.setBorder(new EmptyBorder(0, 0, 7, 0));
      Dimension sz = label.getPreferredSize();
      sz.width = Math.max(sz.width, 200);
      label.setPreferredSize(sz);
      msg = label;
    }
    JOptionPane pane = createPane(true, parentComponent, msg, messageType, optionType, icon, null, null, null, fontType.font());
    pane.setWantsInput(true);
    pane.setSelectionValues(selectionValues);
    pane.setInitialSelectionValue(initialSelectionValue);

    displayDialog(true, parentComponent, pane, title);
    Object v = pane.getInputValue();
    // UNINITIALIZED_VALUE means no input was committed, e.g. on cancel or close, and is returned
    // as null.
    return v == JOptionPane.UNINITIALIZED_VALUE ? null : v;
  }

  private static int showOptionPane(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue,
      FontType fontType, ModernOptionPaneUI.OptionPaneMode mode) throws HeadlessException {
    ModalState.setActive(true);
    JOptionPane pane = createPane(true, parentComponent, message, messageType, optionType, icon, options, initialValue, mode, fontType.font());
    pane.setInitialValue(initialValue);
    displayDialog(true, parentComponent, pane, title);
    Object selectedValue = pane.getValue();
    // Returns -1 when closed without a choice; with options, the index of the equal option;
    // otherwise the Integer value chosen.
    int ret_def = -1;
    if (selectedValue == null) {
      return ret_def;
    }
    if (options == null) {
      return selectedValue instanceof Integer ? (Integer) selectedValue : ret_def;
    }
    for (int i = 0; i < options.length; i++) {
      if (options[i].equals(selectedValue)) {
        return i;
      }
    }
    return ret_def;
  }

  private static JOptionPane createPane(boolean size2fit, Component parentComponent, Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue,
      ModernOptionPaneUI.OptionPaneMode mode, final Font font) {
    // the parent may request a default button index once
    int initDefIdx = -1;
    if (parentComponent instanceof JComponent) {
      Object defIdx = ((JComponent) parentComponent).getClientProperty("OPTION.defButtonIndex");
      if (defIdx instanceof Integer) {
        // Cleared right after reading, so only the next pane from this parent uses it.
        initDefIdx = (Integer) defIdx;
        ((JComponent) parentComponent).putClientProperty("OPTION.defButtonIndex", null);
      }
    }
    if (message instanceof JComponent) {
      JComponent messageComponent = (JComponent) message;
      // A JComponent message keeps its fonts only when DO_KEEP_FONTS is Boolean.TRUE; other
      // Components are left unchanged.
      if (!Boolean.TRUE.equals(messageComponent.getClientProperty("DO_KEEP_FONTS"))) {
        ComponentUtils.applyFont(font, messageComponent);
      }
    } else if (!(message instanceof Component)) {
      // A null message becomes an empty label.
      message = new JLabel(Objects.toString(message, ""));
      ((JLabel) message).setFont(font);
    }
    return new ModernOptionPane(message, messageType, optionType, icon, options, initialValue, size2fit, mode, initDefIdx, font);
  }

  private static void displayDialog(boolean size2fit, Component component, JOptionPane pane, String title) {
    // Orientation falls back to the shared root frame, but the dialog is still created and placed
    // against the given, possibly null, component.
    Component parentComponent = component == null ? JOptionPane.getRootFrame() : component;
    pane.setComponentOrientation(parentComponent.getComponentOrientation());
    JDialog dialog = pane.createDialog(component, title);
    if (size2fit) {
      DialogDecorator.apply(dialog, new DialogDecoration(dialog));
    } else {
      ComponentUtils.styleButtons(JoltGuiTools.findButtons(pane, OptionPaneUtils::hasText));
    }
    showPane(pane);
    dialog.pack();
    dialog.setLocationRelativeTo(component);
    // Dialogs from createDialog are modal, so this blocks until closed, and dispose then releases
    // it.
    dialog.setVisible(true);
    dialog.dispose();
  }

  private static boolean hasText(JButton b) {
    return !Strings.isWhitespace(b.getText());
  }

  private static void selectDefaultButton(JOptionPane pane) {
    // find the button which should be pressed on enter key
    JButton btn = (JButton) pane.getClientProperty("defaultButton");
    if (btn == null) {
      // Without an explicit default, the last button named OptionPane.button is used.
      List list = JoltGuiTools.findComponentsWithFilter(pane, null, 1, JButton.class,
          o -> "OptionPane.button".equals(o.getName()));
      if (!list.isEmpty()) {
        btn = (JButton) list.get(list.size() - 1);
      }
    }
    if (btn == null) {
      return;
    }
    pane.putClientProperty("defaultButton", btn);
    // The binder makes the button the root pane's default once it is attached, so Enter presses
    // it.
    btn.addHierarchyListener(new DefaultButtonBinder());
    pane.setInitialValue(btn);
    pane.selectInitialValue();
    btn.requestFocusInWindow();
  }


  /** The icon the option pane shows: its own, or the look and feel's for its message type. */
  public static Icon getIcon(JOptionPane pane) {
    return IconUtils.iconOf(pane);
  }
}
