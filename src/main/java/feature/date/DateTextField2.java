/*
 * A formatted text field for a DateField2 model. Swing's commitEdit is routed to the model's
 * commitText, while commitValue does the actual parse and copies the parsed Date into the model's
 * date value. A parse failure shows the model's value-tag message on a background task, and
 * pendingError holds that error until the task finishes. When the field is empty, unfocused and
 * enabled, paint draws the model's base date as hint text.
 */
package feature.date;

import java.awt.Graphics;
import java.awt.Window;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

public class DateTextField2 extends JFormattedTextField {
  private final DateField2 model;
  private final AtomicReference<ParseException> pendingError;

  public DateField2 getModel() {
    return model;
  }

  public DateTextField2(SimpleDateFormat format, final DateField2 model) {
    super(format);
    this.model = model;
    pendingError = new AtomicReference<>();
  }

  @Override
  public void commitEdit() throws ParseException {
    // Swing's commit requests go to the model instead of parsing here.
    model.commitText();
  }

  public void commitValue() throws ParseException {
    // While an earlier error is still being reported it is rethrown as is, so further commits fail
    // without parsing again.
    final ParseException error = pendingError.get();
    if (error != null) {
      throw error;
    }
    try {
      super.commitEdit();
    } catch (final ParseException e) {
      reportError(e);
      throw e;
    }

    final Object value = getValue();
    // Only a Date value is copied into the model; any other value leaves the model's date as it
    // was.
    if (!(value instanceof Date)) {
      return;
    }
    final Date date = (Date) value;
    model.getDateValue().setTime(date);
  }

  private void reportError(final ParseException result) {
    final Window parentWindow = SwingUtilities.getWindowAncestor(this);
    // With no window or no value tag there is nothing to show, and the error is not stored, so the
    // next commit parses normally.
    if (parentWindow == null) {
      return;
    }

    if (model.getValueTag() == null) {
      return;
    }

    // Only one error is reported at a time; it is cleared once the report has finished.
    if (!pendingError.compareAndSet(null, result)) {
      return;
    }

    // The message is shown through the background executor, and clearError runs after it returns,
    // freeing the slot for the next failure.
    CompletableFuture.supplyAsync(() -> validateWindow(parentWindow), CollectionUtils::runInBackground)
                     .thenRun(this::clearError);
  }

  @Override
  public String getToolTipText() {
    if (!isEnabled()) {
      return null;
    }
    if (model.usesTooltip()) {
      return model.getToolTipText();
    }

    return super.getToolTipText();
  }

  @Override
  public void paint(final Graphics g) {
    super.paint(g);
    if (this.isFocusOwner()) {
      return;
    } else if (!isEnabled()) {
      return;
    } else if (!StringUtils.isEmpty(getText())) {
      return;
    }

    String s = null;
    if (!StringUtils.isNull(model.getBaseDate())) {
      s = model.getDisplayFormat().format(model.getBaseDate().getTime());
    }

    final String displayText = s;
    if (StringUtils.isEmpty(displayText)) {
      return;
    }
    try {
      final Graphics textGraphics = g.create();
      // Centres the baseline vertically. For example, height 24 and ascent 12 give (24 + 12) / 2 -
      // 1 = 17.
      final int y = (getHeight() + textGraphics.getFontMetrics().getAscent()) / 2 - 1;
      textGraphics.setColor(ThemeManager.getTheme().getHintColor());
      textGraphics.drawString(displayText, getInsets().left, y);
      textGraphics.dispose();
    } catch (final IllegalArgumentException ignored) {
    }
  }

  private void clearError() {
    pendingError.set(null);
  }

  private Boolean validateWindow(final Window parentWindow) {
    return StringUtils.showMessage(parentWindow, model.getValueTag().getMessage());
  }

}
