package scanner;

import mivalia.DontObfuscate;

public class FieldConfiguration  implements DontObfuscate {
	
	private int m_colId;                    // Column ID
	private String m_deleteForbidden;       // Whether the user is forbidden to delete this field
	private String m_dragAndDropForbidden;  // Whether the user is forbidden to drag and drop this field
	private String m_displaySupported;      // Whether display type configuration is supported for this field
	private String m_hidden;                // Whether this field is kept out of the field list
	public int getColId() {
		return m_colId;
	}

	public FieldConfiguration() {	/* empty ctor needed for the xml serialization*/	}

	public FieldConfiguration(int colId, boolean deleteForbidden, boolean dragNDropForbidden) {
		m_colId = colId;
		// Flags are stored as the strings "true"/"false", the same form the getters read back
		// case-insensitively.
		m_deleteForbidden = Boolean.valueOf(deleteForbidden).toString();
		m_dragAndDropForbidden = Boolean.valueOf(dragNDropForbidden).toString();
	}
	
	public boolean isDragAndDropForbidden() {
		return "true".equalsIgnoreCase(m_dragAndDropForbidden);
	}
	
	public boolean isDeleteForbidden() {
		return "true".equalsIgnoreCase(m_deleteForbidden);
	}
	
	/** Whether the field is kept out of the sidecar's field list; stored like the other flags. */
	public boolean isHidden() {
		return "true".equalsIgnoreCase(m_hidden);
	}

	public void setHidden(boolean hidden) {
		m_hidden = Boolean.valueOf(hidden).toString();
	}

	/** A field is shown unless hidden or its display type cannot be configured. */
	public boolean isVisible() {
		return !isHidden() && !isDisplayUnsupported();
	}

	/** The user may change (remove) the field unless deleting it is forbidden. */
	public boolean isEditable() {
		return !isDeleteForbidden();
	}

	public boolean isDisplayUnsupported() {
		// Counts as unsupported only when explicitly "false". Neither constructor sets this field,
		// so null means supported.
		return "false".equalsIgnoreCase(m_displaySupported);
	}
}
