package twslaunch.jclient;

import java.awt.Component;

import javax.swing.Box;

/**
 * Empty space between the parts of a login window.
 */
public final class LoginSpacers {

    private LoginSpacers() {
    }

    /** A vertical gap of the size. */
    public static Component spacer( ModernLoginUIConstants.Size size) {
        return Box.createVerticalStrut( size.getPixels());
    }
}
