package scanner.filter;

/**
 * Toggle whose state comes from a TripleComboField.
 *
 */
class ComboEnabledCheck implements Toggle {

    final TripleComboField m_field;

    /**
     * Constructor.
     *
     * @param field TripleComboField
     */
    ComboEnabledCheck(TripleComboField field) {
        m_field = field;
    }

    /**
     * Checks to see if this is active.
     */
    @Override
	public boolean isActive() {
        // The toggle's state mirrors the field's ignore-case flag.
        return m_field.isIgnoreCase();
    }
}
