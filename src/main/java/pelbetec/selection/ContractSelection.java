/*
 * Pairs a contract with copies of the selections it came from, so the held array can't be changed
 * through the constructor argument or the getter.
 */
package pelbetec.selection;

import jclient.Contract2;

/** A selected contract with the selections it came from. */
public class ContractSelection
{
    private final Contract2 m_contract;
    private final HotkeySelection2[] m_selections;

    public ContractSelection( Contract2 contract, HotkeySelection2[] selections )
    {
        m_contract = contract;
        // A null array becomes an empty one; otherwise the array is cloned.
        m_selections = selections == null ? new HotkeySelection2[0] : selections.clone();
    }

    public Contract2 getContract()
    {
        return m_contract;
    }

    public HotkeySelection2[] getSelections()
    {
        return m_selections.clone();
    }
}
