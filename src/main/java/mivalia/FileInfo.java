package mivalia;

import java.io.File;

/**
 * A file chosen by the user, kept as a directory and a file name. toString gives the full
 * path, which is how the file is shown in a combo box.
 */
public class FileInfo {

	private String directory;
	private String fileName;

	/** Splits a path into the directory, ending in the separator, and the file name. */
	public FileInfo(String path) {
		int at = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
		if (at >= 0) {
			directory = path.substring(0, at + 1);
			fileName = path.substring(at + 1);
		} else {
			directory = "";
			fileName = path;
		}
	}

	public FileInfo(String directory, String fileName) {
		this.directory = directory;
		this.fileName = fileName;
	}

	public String getDirectory() {
		return directory;
	}

	/** Sets the directory, adding the separator at its end when missing. */
	public void setDirectory(String directory) {
		if (directory != null && !directory.isEmpty() && !directory.endsWith("/") && !directory.endsWith(File.separator)) {
			directory = directory + File.separator;
		}
		this.directory = directory;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean hasFile() {
		return fileName != null && !fileName.isEmpty();
	}

	public void addExtension(String extension) {
		fileName = fileName + extension;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FileInfo && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return (directory == null ? "" : directory) + (fileName == null ? "" : fileName);
	}
}
