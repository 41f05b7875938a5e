package belvalio;

import java.util.ArrayList;

/**
 * The configurations of a group of windows, in the order the windows are laid out.
 */
public class WindowConfigurationList extends ArrayList<WindowConfiguration>
{
  private static final long serialVersionUID = 1L;
}
