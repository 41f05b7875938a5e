/*
 * Holds a file chooser's remembered state: the last directory, the view type (list by default),
 * the sort key, and a separate target directory. copyFrom carries over the first three and gives
 * the sort key its own copy. clearDirectoryIfMatches forgets the last directory when it names a
 * given folder.
 */
package veldaren.filechooser;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class FileChooserSettings  implements DontObfuscate {

	private String m_directory;
	private ViewType m_viewType = ViewType.LIST;
	private SortKey m_sortKey;
	/** The folder the owner keeps its files in, set anew each session; null when there is none. */
	private String m_targetDirectory;

	public String getDirectory() {
		return m_directory;
	}

	public ViewType getViewType() {
		return m_viewType;
	}

	public SortKey getSortKey() {
		return m_sortKey;
	}

	public void setDirectory(String directory) {
		m_directory = directory;
	}

	public void setViewType(ViewType viewType) {
		m_viewType = viewType;
	}

	public void setSortKey(SortKey sortKey) {
		m_sortKey = sortKey;
	}

	public String getTargetDirectory() {
		return m_targetDirectory;
	}

	public void setTargetDirectory(String targetDirectory) {
		m_targetDirectory = targetDirectory;
	}

	/**
	 * The target directory is not copied, so this object keeps its own value.
	 */
	public void copyFrom(FileChooserSettings settings) {

		setDirectory(settings.getDirectory());
		setViewType(settings.getViewType());
		setSortKey(SortKey.copyOf(settings.getSortKey()));
	}

	public void clearDirectoryIfMatches(String directory) {

		// A null on either side cannot match, so the stored directory is kept.
		if (directory == null || m_directory == null) {
			return;
		}
		if (StringUtils.sameText(directory, m_directory)) {
			m_directory = null;
		}
	}
}
