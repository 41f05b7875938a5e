package com.ib.jolt.gui.components;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.UIColorBag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * <p> Specialized combobox renderer implementation that put around delegate's components right gaps. It works with combobox, but any
 * list component could be decorated.
 * <p>Generally speaking it use the border properties of it's delegate and combine them with any update of Font, Background and Foreground.
 * <p>It is able to detect {@link JRadioButton}s and replace delegate's icons with radio icons having selection colors of the renderer.
 */
@DontObfuscate
public class NGapCellRederer extends NGapPanel implements ListCellRenderer {

  /**
   * <p> Radio icons replacement is hard coded. But if a delegate needs own radio icons, then they could be added to the delegate itself or to
   * this renderer as property under this key with a value of the <code>{@link UIColorBag}</code> type.
   */
  public final static String KEY_RADIO_ICON_FIX_COLORS = "FontAwareComboBox.RadioColors";
  /** Member is simple separator */
  public final static String KEY_IS_SIMPLE_SEPARATOR   = "FontAwareComboBox.IsSimpleSeparator";
  /** Property to set simple separator color */
  public final static String KEY_SIMPLE_SEPARATOR_COLOR = "FontAwareComboBox.SimpleSeparator";

  private ListCellRenderer delegate;
  /**
   * Created on first need and cached; its size depends on the font's n width, so setFont drops it.
   */
  private RadioIcon        radioIcon;

  public NGapCellRederer(ListCellRenderer delegate) {
    this(delegate, 0.0, 0.0);
  }

  public NGapCellRederer(ListCellRenderer delegate, double leftNRatio, double rightNRatio) {
    super(leftNRatio, rightNRatio);
    setDelegate (delegate);
  }

  public void setDelegate(ListCellRenderer delegate) {
    this.delegate = Objects.requireNonNull(delegate);
    // Run here to copy radio colors from the delegate onto this renderer. After that, the
    // renderer's own property wins, even for a later delegate.
    checkRadiColors (delegate);
  }

  public ListCellRenderer getDelegate() {
    return delegate;
  }

  @Override
  public void setFont(Font font) {
    // The icon was sized for the old font, so it is released and rebuilt on the next render.
    if( radioIcon != null ) {
      radioIcon.releaseColors ();
      radioIcon = null;
    }
    super.setFont(font);
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // One panel is reused for every cell, so children and size hints from the previous cell are
    // cleared first.
    removeAll();
    setMinimumSize(null);
    setPreferredSize(null);

    // Must come before setBackground, which uses the selected flag to substitute the selection
    // color.
    setSelected(isSelected);

    setForeground(isSelected ? list.getSelectionForeground() : list.getForeground() );
    // When a selection color is set, setBackground replaces this value with it for selected cells.
    setBackground(isSelected ? (selectionColor_==null ? list.getSelectionBackground() : list.getBackground()) : list.getBackground());

    Component componentDelegate = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    JComponent comboBoxDelegate;
    Border delegateBorder = null;

    // A null delegate component yields an empty panel with no user border.
    if (componentDelegate == null) {
      setUserBorder(delegateBorder);
      return this;
    }
    componentDelegate.setMinimumSize(null);
    componentDelegate.setFont(getFont());
    JoltGuiTools.resetPreferredSize (componentDelegate);
    add(componentDelegate);

    // Non-JComponent delegates get no border handling.
    if (componentDelegate instanceof JComponent) {
      comboBoxDelegate = (JComponent)componentDelegate;
    } else {
      setUserBorder(delegateBorder);
      return this;
    }

    // the delegate's border is removed and kept as user border only if the delegate asks for it
    Border border = comboBoxDelegate.getBorder();
    // The delegate's border is always removed from it, so it is never drawn twice.
    if (border != null) {
      comboBoxDelegate.setBorder(null);
      if (!Boolean.TRUE.equals(comboBoxDelegate.getClientProperty(KEY_KEEP_ORIG_BORDER)))
        border = null;
    }

    // Labels are skipped; buttons inside other delegates get an icon-text gap of at least 4
    // pixels.
    if (!(componentDelegate instanceof JLabel)) {
      JoltGuiTools.findAllComponentsByNameAndType(componentDelegate, 1, null, AbstractButton.class)
        .forEach(b -> {
          int leftNgap = this.leftNgap_ < 4 ? 4 : this.leftNgap_;
          if( b instanceof JRadioButton ) {
            if( radioIcon == null ) {
              // Without radio colors on the renderer or delegate, radio buttons keep their own
              // icons.
              var colors = checkRadiColors (delegate);
              if( colors != null ) {
                int nWidth = FontTools.getNWidth (getFont ());
                // With an n width of 10 this gives round(14.0) = 14 and 2 + 2 = 4.
                radioIcon = new RadioIcon (colors, (int)Math.round (1.4 * nWidth), 2 + (int)(0.2 * nWidth));
              }
            }
            if( radioIcon != null )
              b.setIcon (radioIcon);
          }
          b.setIconTextGap(leftNgap);
        });
    }

    checkSeparator (list, comboBoxDelegate);

    setUserBorder(border);

    return this;
  }

  private void checkSeparator (JList list, JComponent comboBoxDelegate) {
    // The flag is reset on every call so a reused renderer does not keep a previous item's
    // separator state.
    var isSeparator = Boolean.TRUE.equals (comboBoxDelegate.getClientProperty (NGapCellRederer.KEY_IS_SIMPLE_SEPARATOR));
    setSeparator (isSeparator);
    if( !isSeparator )
      return;
    // If the list has no color set, the previously set separator color stays.
    var separatorColor = (Color)list.getClientProperty (KEY_SIMPLE_SEPARATOR_COLOR);
    if( separatorColor != null )
      setSeparatorColor (separatorColor);
  }

  /**
   * Returns the colors used for replacing of {@link JRadioButton}'s icon that are stored on this renderer. If colors aren't found, then
   * tries to get them from the renderer delegate (if it is a {@link JComponent}) and stores them on this renderer.
   */
  private UIColorBag checkRadiColors(ListCellRenderer delegate) {
    var colors = (UIColorBag)getClientProperty (KEY_RADIO_ICON_FIX_COLORS);
    if( colors == null ) {
      colors = delegate instanceof JComponent ? (UIColorBag)((JComponent)delegate).getClientProperty (KEY_RADIO_ICON_FIX_COLORS) : null;
      if( colors != null )
        putClientProperty (KEY_RADIO_ICON_FIX_COLORS, colors);
    }
    return colors;
  }
}
