package veldaren.filechooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.File;

import javax.swing.JFileChooser;

import feature.font.FontType;

/**
 * Makes file choosers that open at a given directory and show their text in a window's font.
 */
public final class FileChoosers {

	private FileChoosers() {
	}

	/** A chooser at the directory (the user's default where it is empty or gone), in the font type's font. */
	public static JFileChooser create(String directory, FontType fontType) {
		File dir = directory == null || directory.trim().isEmpty() ? null : new File(directory);
		JFileChooser chooser = new JFileChooser(dir != null && dir.isDirectory() ? dir : null);
		Font font = fontType != null ? fontType.getFont() : null;
		if (font != null) {
			applyFont(chooser, font);
		}
		return chooser;
	}

	private static void applyFont(Component component, Font font) {
		component.setFont(font);
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				applyFont(child, font);
			}
		}
	}
}
