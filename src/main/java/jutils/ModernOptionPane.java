package jutils;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import veldaren.plaf.modern.ModernOptionPaneUI;

/**
 * An option pane in the modern look: its UI is made for the pane's mode, default button and
 * font. A pane sized to fit keeps each message line whole; otherwise long lines wrap.
 */
class ModernOptionPane extends JOptionPane {

  /** Characters per line before a message wraps, when the pane is not sized to fit. */
  private static final int WRAP_CHARACTERS = 80;

  private final boolean sizeToFit;
  private final ModernOptionPaneUI.OptionPaneMode mode;
  private final int defaultButtonIndex;
  private final Font paneFont;

  ModernOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue,
      boolean sizeToFit, ModernOptionPaneUI.OptionPaneMode mode, int defaultButtonIndex, Font font) {
    super(message, messageType, optionType, icon, options, initialValue);
    this.sizeToFit = sizeToFit;
    this.mode = mode != null ? mode : ModernOptionPaneUI.OptionPaneMode.DEFAULT;
    this.defaultButtonIndex = defaultButtonIndex;
    this.paneFont = font;
    if (font != null) {
      setFont(font);
    }
    updateUI();
  }

  /** Installs the modern UI once the pane knows its mode; the superclass constructor gets the default one. */
  @Override
  public void updateUI() {
    if (mode == null) {
      super.updateUI();
      return;
    }
    setUI(new ModernOptionPaneUI(mode, defaultButtonIndex, paneFont != null ? paneFont : getFont()));
  }

  @Override
  public int getMaxCharactersPerLineCount() {
    return sizeToFit ? Integer.MAX_VALUE : WRAP_CHARACTERS;
  }

  public boolean isSizeToFit() {
    return sizeToFit;
  }
}
