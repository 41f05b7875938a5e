package pelbetec.selection;

import jclient.Contract2;

/** A contract selected for a hotkey, with where it was selected. */
public class SelectionBox
{
    private final Contract2 m_contract;
    private final SelectionContext m_origin;

    public SelectionBox( Contract2 contract, SelectionContext origin )
    {
        m_contract = contract;
        m_origin = origin == null ? SelectionContext.DEFAULT : origin;
    }

    public Contract2 getContract()
    {
        return m_contract;
    }

    /** The window context the contract was selected in. */
    public SelectionContext getOrigin()
    {
        return m_origin;
    }
}
