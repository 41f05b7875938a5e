package jtoolbar;

/** The window holding a toolbar; it is told before and after its toolbar is switched for another type. */
public interface OkAction {

  /** Called while the old toolbar is still current, e.g. to take it out of the window. */
  void beforeSwitch();

  /** Called once the new toolbar is current, e.g. to put it into the window. */
  void afterSwitch();
}
