/*
 * Lays out a decorated component next to a spacer and a clickable lock label whose icon and
 * tooltip reflect a locked flag. Clicks on the label pass through LockToggleListener to setLocked,
 * which updates the label and fires a "locked" property change. update() sizes the spacer and
 * content from caller-supplied lengths and revalidates only when one changed. The constructor must
 * run updateLockState before buildGUI, because buildGUI's borders and sizes come from the label's
 * minimum size, which depends on the icon.
 */
package com.ib.jolt.gui.components.scroll;

import com.ib.jolt.util.DontObfuscate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

@DontObfuscate
public final class LockableFlexibleScrollBar extends JPanel
{
  private static final int BORDER_INSET = 3;

  /**
   * Both icons are fetched once in the constructor and stay fixed afterwards.
   */
  private final Icon lockedIcon;
  private final Icon unlockedIcon;
  private final JLabel lockLabel = new JLabel();
  private final JComponent spacer;
  private final JComponent content;
  private final boolean vertical;

  /**
   * Null until the setters run; the label shows these only at the next updateLockState, which
   * means the next lock change.
   */
  private String lockedToolTip;
  private String unlockedToolTip;

  private boolean locked;

  public static final String PROPERTY_LOCKED = "locked";


  public LockableFlexibleScrollBar(JComponent toDecorate, boolean vertical, ScrollBarIconProvider iconProvider)
  {
    // Starts with no layout; buildGUI installs a BorderLayout.
    super((LayoutManager) null);

    int guardState = FlexibleScrollBar.getGuardState();

    this.content = toDecorate;

    this.lockedIcon = iconProvider.getLockIcon(LockState.LOCKED);
    this.unlockedIcon = iconProvider.getLockIcon(LockState.UNLOCKED);

    this.vertical = vertical;
    // The spacer's initial size hardly matters, because update() later pins its size.
    Component strut;
    if (guardState != 0)
      strut = this.vertical ? Box.createVerticalStrut(0) : Box.createHorizontalStrut(0);
    else
      strut = Box.createHorizontalStrut(this.vertical ? 1 : 0);
    // The cast holds because Box struts are Box.Filler instances, which extend JComponent.
    this.spacer = (JComponent) strut;

    updateLockState();
    buildGUI();
    installListeners();
  }


  public boolean isLocked()
  {
    return this.locked;
  }


  /**
   * With a zero block offset, a call that does not change the value returns without an event;
   * otherwise the value is stored and the label refreshed.
   */
  public void setLocked(boolean locked)
  {
    int blockOffset = FlexibleScrollBar.getBlockOffset();

    if (blockOffset == 0)
    {
      if (locked == this.locked)
        return;

      this.locked = locked;
      updateLockState();
    }
    boolean v = locked;
    // With a zero block offset, the old value passed is !locked, so listeners always see a real
    // change.
    firePropertyChange(PROPERTY_LOCKED, blockOffset != 0 ? v : !v, locked);
  }


  public void setLockedToolTipText(String toolTip)
  {
    this.lockedToolTip = toolTip;
  }


  public void setUnlockedToolTipText(String toolTip)
  {
    this.unlockedToolTip = toolTip;
  }


  /**
   * Vertical: the spacer is label-wide and topOrLeftHeigth tall, and the content is label-wide and
   * botOrRightHeight minus the label height; for a 16x20 label and 200, the content is 16x180.
   * Horizontal: the spacer is topOrLeft wide and the content is bottonOrRight minus the label
   * width, both at the label's height.
   */
  public void update(int topOrLeft, int topOrLeftHeigth, int bottonOrRight, int botOrRightHeight)
  {
    int blockOffset = FlexibleScrollBar.getBlockOffset();
    boolean changed = false;
    Dimension lock = this.lockLabel.getMinimumSize();
    int width = lock.width;
    int height = lock.height;
    int verticalFlag = this.vertical ? 1 : 0;

    Dimension spc = new Dimension(blockOffset != 0 ? verticalFlag : this.vertical ? width : topOrLeft, blockOffset != 0 ? verticalFlag : this.vertical ? topOrLeftHeigth : height);
    boolean sameSize = spc.equals(this.spacer.getSize());
    if (blockOffset == 0)
      if (!sameSize)
        {
        // Setting minimum, preferred, maximum and current size together lets a layout honouring
        // any of them get the same value.
        this.spacer.setMinimumSize(spc);
        this.spacer.setPreferredSize(spc);
        this.spacer.setMaximumSize(spc);
        this.spacer.setSize(spc);
        changed = true;
        }
    int contWidth;
    if (blockOffset == 0)
      contWidth = this.vertical ? width : bottonOrRight - width;
    else
      contWidth = (sameSize ? 1 : 0) - width;
    Dimension cont = new Dimension(contWidth, blockOffset != 0 ? verticalFlag : this.vertical ? botOrRightHeight - height : height);
    boolean refresh = cont.equals(this.content.getSize());
    if (blockOffset == 0)
      {
      // Content is resized only when both sizes are positive, so a total smaller than the label
      // leaves the content as it was.
      if (!refresh)
        if (cont.width > 0)
          if (cont.height > 0)
            {
              this.content.setMinimumSize(cont);
              this.content.setPreferredSize(cont);
              this.content.setMaximumSize(cont);
              this.content.setSize(cont);
              changed = true;
            }
      // With a zero block offset, refresh means something changed, so revalidate and repaint run
      // only then.
      refresh = changed;
      }

    if (refresh)
      {
      revalidate();
      repaint();
      }
  }


  @Override public void setBackground(Color color)
  {
    int blockOffset = FlexibleScrollBar.getBlockOffset();
    super.setBackground(color);

    // The null checks matter because JPanel's constructor can set the background before this
    // class's fields are assigned.
    if (blockOffset == 0)
      if (this.spacer != null)
        this.spacer.setBackground(color);
    if (blockOffset == 0)
      if (this.lockLabel == null)
        return;

    this.lockLabel.setBackground(color);
  }


  private void buildGUI()
  {
    int blockOffset = FlexibleScrollBar.getBlockOffset();
    Dimension imgDim = this.lockLabel.getMinimumSize();
    int width = imgDim.width;
    int height = imgDim.height;
    int add;
    // When the label is taller than wide, add is half the difference, used as left and right
    // padding in vertical mode; a 12x16 label gets add 2 and becomes 16 wide.
    if (blockOffset == 0)
      add = width >= height ? 0 : (imgDim.height - imgDim.width) / 2;
    else
      add = width / height;

    this.lockLabel.setOpaque(true);
    this.spacer.setOpaque(true);
    setOpaque(true);

    int verticalFlag = this.vertical ? 1 : 0;
    // With a zero block offset, the vertical layout gets BORDER_INSET on top and add on both
    // sides, and the horizontal layout gets BORDER_INSET on the right only.
    this.lockLabel.setBorder(BorderFactory.createEmptyBorder(blockOffset != 0 ? verticalFlag : this.vertical ? BORDER_INSET : 0, blockOffset != 0 ? verticalFlag : this.vertical ? add : 0, 0, blockOffset != 0 ? verticalFlag : this.vertical ? add : BORDER_INSET));

    // Measured again after the border is set, so the preferred and maximum sizes include the
    // insets.
    Dimension lbdim = this.lockLabel.getMinimumSize();
    this.lockLabel.setPreferredSize(lbdim);
    this.lockLabel.setMaximumSize(lbdim);
    setBorder(BorderFactory.createEmptyBorder());
    setLayout(new BorderLayout());

    JPanel center = this;
    if (blockOffset == 0)
      {
      if (this.vertical)
        {
        // A vertical bar is capped at the label's width and unbounded in height.
        setMaximumSize(new Dimension(lbdim.width, Integer.MAX_VALUE));

        add(this.spacer, BorderLayout.NORTH);
        add(this.content, BorderLayout.CENTER);
        add(this.lockLabel, BorderLayout.SOUTH);
        if (blockOffset == 0) return;
        }

      // A horizontal bar is capped at the label's height and unbounded in width.
      setMaximumSize(new Dimension(Integer.MAX_VALUE, lbdim.height));

      // FlowLayout alignment 0 is FlowLayout.LEFT, with no horizontal or vertical gaps.
      center = new JPanel(new FlowLayout(0, 0, 0));
      }
    center.add(this.spacer);
    center.add(this.lockLabel);

    add(center, BorderLayout.WEST);
    add(this.content, BorderLayout.CENTER);
  }


  private void installListeners()
  {
    this.lockLabel.addMouseListener(new LockToggleListener(this));
  }


  private void updateLockState()
  {
    // Reads the stored flag, so tooltips set since the last change appear only when this runs.
    boolean locked = this.locked;
    this.lockLabel.setIcon(locked ? this.lockedIcon : this.unlockedIcon);
    this.lockLabel.setToolTipText(locked ? this.lockedToolTip : this.unlockedToolTip);
  }
}
