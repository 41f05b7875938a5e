package veldaren.wintab;

/**
 * A window model that keeps an active state, off while its window is not desktop aware.
 */
public interface EdtTask {

   boolean isActive();

   void setActive(boolean active);
}
