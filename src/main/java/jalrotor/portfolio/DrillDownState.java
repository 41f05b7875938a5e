/*
 * Lists the drill-down states of tree and combo rows, each tied to a one-character code whose
 * string form is built once in the constructor. Static helpers test a raw code against the
 * collapsed and expanded combo codes.
 */
package jalrotor.portfolio;

public enum DrillDownState
{
	/**
	 * NONE uses the null character, code 0, rather than a printable one.
	 */
	NONE							(  (char) 0		),
	EXP_CONTINUE					( '|'			),
	EXP_LAST						( 'L'			),
	COLLAPSED						( '+'			),
	EXPANDED						( '-'			),
	EXP_CONTINUE_POINTER			( 'e'		),
	EXP_LAST_POINTER				( 'l'			),
	EXP_GRANDPARENT					( ' '			),
	COMBO_COLLAPSED					( 'a'			),
	COMBO_EXPANDED					( 'b'			),

	COMBO_COLLAPSED_NOPARENT_FIRST	( 'c'			),
	COMBO_COLLAPSED_LAST			( 'd'			),

	COMBO_EXPANDED_NOPARENT_FIRST	( 'f'			),
	COMBO_EXPANDED_LAST				( 'g'			),
	COMBO_EXPANDED_CONTINUE			( 'h'			);


	private DrillDownState( char value)
	{
		m_value    = value;
		m_strValue = String.valueOf( m_value);
	}
	

    private final char   m_value;
	private final String m_strValue;

	
	public char value()
	{
		return m_value;
	}

	
	public String strValue()
	{
		return m_strValue;
	}

    
    /**
     * Matches exactly the codes 'a', 'd' and 'c'; any other character returns false.
     */
    public static boolean comboCollapsed( char value)
    {
        if (  value == COMBO_COLLAPSED.m_value
           || value == COMBO_COLLAPSED_LAST.m_value
           || value == COMBO_COLLAPSED_NOPARENT_FIRST.m_value)
        {
            return true;
        }
        return false;
    }
    

    /**
     * Matches exactly the codes 'b', 'g' and 'f'; any other character returns false.
     */
    public static boolean comboExpanded( char value)
    {
        if (  value == COMBO_EXPANDED.m_value
           || value == COMBO_EXPANDED_LAST.m_value
           || value == COMBO_EXPANDED_NOPARENT_FIRST.m_value)
        {
            return true;
        }
        return false;
    }
}
