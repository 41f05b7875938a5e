package veldaren.filechooser;

/**
 * How a file chooser lists files: names only, or a table with details.
 */
public enum ViewType {
	LIST,
	DETAILS
}
