package jclient;

/**
 * A frame or panel that hosts a desktop of windows.
 */
public interface DesktopFrame {
}
