/*
 * Shows one action button for an overline. The button's visibility follows the client settings,
 * the session state and the contract's tick messages from the panel's tick source. The constructor
 * sets a first visibility, refresh(contract) recomputes it, and bindAction(contract) replaces the
 * button's listener so clicks act on that contract. Several branches depend on
 * OverlineFactory.flowFlag() or altFlowFlag().
 */
package feature.mdbuttons;

import torlerel.Sentinel;
import torlerel.TickSet;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;

import jclient.Contract2;

import jtable.jtsrow.JtsRow;
import jtable.overline.OverlineDataType;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

public class OverlineActionPanel<R extends JtsRow>
  extends OverlinePanel
  {
    private final JButton actionButton;

    private final OverlineDataType dataType;

    public OverlineActionPanel(final OverlineDataType type, final Sentinel tickSource)
      {
       super();
       // The button starts visible only when overline actions are enabled and, with altFlowFlag()
       // false, the session is active.
       boolean _alt_ = OverlineFactory.altFlowFlag();
       this.tickSource = tickSource;
       
       setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
       setBorder(BorderFactory.createEmptyBorder(2, 0, 1, 0));
       setOpaque(false);
       actionButton = createButton(Tags.ACTION_BUTTON);
       add(actionButton);
       this.dataType = type;
       actionButton.setVisible(getSettings().features().overlineActions().isEnabled()
           && (_alt_ || getSettings().session().isActive()));
      }

    @Override
    public OverlineDataType getOverlineDataType()
      {
       return dataType;
      }

    protected Collection<String> getTickMessages(final Contract2 contract)
      {
       boolean _trace_ = OverlineFactory.flowFlag();
       TickSet tickSet = contract.getTickData().getTicks(tickSource);
       // With flowFlag() true, a contract with no tick set for this source gives an empty list.
       if (_trace_ && tickSet == null) return Collections.emptyList();
       return tickSet.getMessages();
      }
    
    
    /**
     * Passed to the contract's tick data to select this panel's tick set.
     */
    private final Sentinel tickSource;
    
    void refresh(Contract2 contract)
      {
       boolean _alt_ = OverlineFactory.altFlowFlag();
       boolean show = Contract2.isUndefined(contract);
       // With altFlowFlag() false, the button shows only for a defined contract with no tick
       // messages, while the session is active and overline actions are enabled.
       if (!_alt_)
         {
          if (show) 
            show = false;
          else if (CollectionUtils2.isNotEmpty(getTickMessages(contract)))
            show = false;
          else if (getSettings().session().isActive())
            show = true;
          else
            show = false;
         }
       actionButton.setVisible(show && (_alt_ || getSettings().features().overlineActions().isEnabled()));
      }
    

    
    public void bindAction(Contract2 contract)
        {
        boolean _trace_ = OverlineFactory.flowFlag();
        // With flowFlag() true, a destroyed panel is left unbound.
        if(_trace_ && isDestroyed()){return;}
        // drop the listeners of a previous binding before adding the new one
        for (ActionListener l : actionButton.getActionListeners()) {actionButton.removeActionListener( l); if (!_trace_) return;}
        
        // Reached after all old listeners are removed when flowFlag() is true, or when none was
        // bound. The new listener ties clicks to this panel and contract.
        actionButton.addActionListener(new ButtonActionListener(this, contract));
        OverlineFactory.updateButton(actionButton);
        }
    
    public static boolean isBackgroundOverridden(JtsRow row)
      {
       boolean _alt_ = OverlineFactory.altFlowFlag();
       // With altFlowFlag() false, a null row gives false; otherwise the row's hasCustomBackground
       // decides.
       if (!_alt_ && row == null) return false;
       boolean is_overridden = row.hasCustomBackground();
       if (_alt_) return is_overridden;
       if (!is_overridden) return false;
       return true;
      }
  }
