/*
 * A narrow button that paints a lock or unlock icon next to two bracket lines. The images are
 * picked once, when the class loads, from the dark or the default icon set. The constructor fixes
 * a 13 by 36 preferred size and installs LockIconButtonUI, passing it this button. paintLockIcon
 * draws using the locked flag and the component's enabled and rollover state. setLocked only
 * stores the flag and does not repaint.
 */
package veldaren;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

import veldaren.plaf.ThemeManager;
import trader.common.ComponentUtils;
import trader.common.Icons;

public class LockIconButton extends JButton {

	protected static Image lockedImage;
	protected static Image unlockedImage;
	static {
		// The theme is checked only when the class first loads, so a later theme change keeps the
		// images picked here.
		if (ThemeManager.getThemeName().equals("dark")) {
			lockedImage = ComponentUtils.toImage((BufferedImage) Icons.LOCKED_DARK.getImage());
			unlockedImage = ComponentUtils.toImage((BufferedImage) Icons.UNLOCKED_DARK.getImage());
		} else {
			lockedImage = ComponentUtils.toImage((BufferedImage) Icons.LOCKED.getImage());
			unlockedImage = ComponentUtils.toImage((BufferedImage) Icons.UNLOCKED.getImage());
		}
	}

   protected boolean locked;

   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   public LockIconButton() {
      setPreferredSize(new Dimension(13, 36));
      LockIconButtonUI lb = new LockIconButtonUI(this);
      setUI(lb);
      setOpaque(false);
      setBorder(null);
   }

   protected void paintLockIcon(Graphics g, JComponent c) {
      int h = c.getSize().height;
      Graphics2D g2 = (Graphics2D) g;
      g2.setColor(c.isEnabled() ? UIManager.getColor("LockedControlsIndicator") : Color.GRAY);
      g2.setStroke(new BasicStroke(1.5f));
      // Two corner brackets are drawn at x = 7: one near the top from y 7 to 12 and one near the
      // bottom from h - 9 to h - 4, each with an arm running left to x = 1. At the default height
      // of 36 the bottom bracket spans y 27 to 32.
      g2.drawLine(7, 7, 7, 12);
      g2.drawLine(7, 7, 1, 7);
      g2.drawLine(7, h - 4, 7, h - 9);
      g2.drawLine(7, h - 4, 1, h - 4);
      Image lockImage = locked ? lockedImage : unlockedImage;
      Composite composite = g2.getComposite();
      // When disabled, the icon is drawn at 20% opacity and the saved composite is restored before
      // returning.
      if (!c.isEnabled()) {
         g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
         g2.drawImage(lockImage, 2, 13, null);
         g2.setComposite(composite);
         return;
      }
      boolean isRollover = ((JButton) c).getModel().isRollover();
      // On rollover the icon is drawn at 80% opacity; otherwise it is fully opaque.
      if (isRollover) {
         g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
      }
      g2.drawImage(lockImage, 2, 13, null);
      g2.setComposite(composite);

   }

}
