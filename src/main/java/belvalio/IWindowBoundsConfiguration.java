package belvalio;

import java.awt.Rectangle;

/** A saved window whose bounds can be read and set, as when windows are laid out together. */
public interface IWindowBoundsConfiguration
{
  Rectangle getBounds();

  void setBounds(Rectangle bounds);
}
