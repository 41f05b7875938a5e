/*
 * Wraps a contract with a text description rendered once at construction, which toString returns
 * unchanged afterwards. The constructor also reads the scenario session state and, when it is set,
 * writes the current ready flag back to StringUtils.
 */
package feature.performance.scenario;

import jclient.ClassLogger;
import jclient.Contract2;
import jclient.InstanceListener;

import jcolumn.style.StyleDecoratedRenderer;

import jutils.StringUtils;

/**
 * Label for a contract, shown by its text description.
 */
public class ScenarioLabel
{
  private final Contract2 source;


  public Contract2 getSource() {
    return source;
  }
  
  private final String description;

  private final
  InstanceListener logger;

  public ScenarioLabel(Contract2 contract)
  {
    int[] stateGuard
       = PerformanceScenarioType.getSessionState();
    
    this.logger = new ClassLogger( 
        ScenarioLabel.class );
    
    // The logger listens to the contract only while the description is rendered and is removed
    // straight after.
    source = contract; source.addListener(logger);
    description = StyleDecoratedRenderer
        .getTextContractDesc( source );
    source.removeListener(logger);
    if( stateGuard != null ) {
      StringUtils.setReady( 
          StringUtils.isReady() );
    }
  }

  @Override
  public String toString()
  {
    return description;
  }
  
}
