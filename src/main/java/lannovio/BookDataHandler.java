/*
 * Receives contract lookup results during a depth window restore. A loaded contract is passed to
 * StringUtils.invokeLater as a ContractLoadedTask built with this handler, which carries the
 * owner, window configuration and desktop config for it. Errors are only logged.
 */
package lannovio;

import jclient.Contract2;

import belvalio.WindowConfiguration;

import jutils.StringUtils;

import trader.common.DesktopConfig;
import trader.common.data.ContractCallback;

class BookDataHandler implements ContractCallback
{
  BookDataHandler(DepthWindowRestorer aOwner, WindowConfiguration configuration, DesktopConfig parent)
  {
    this.owner = aOwner;
    this.configuration = configuration;
    this.delegate = parent;
  }

  @Override
  public void onContract(final Contract2 aInstr)
  {
    StringUtils.invokeLater(new ContractLoadedTask(this, aInstr));
  }

  @Override
  public void onError(String aErrorMessage)
  {
    ContractGroup.getLogger().error(aErrorMessage);
  }

  final DepthWindowRestorer owner;
  final WindowConfiguration configuration;
  final DesktopConfig delegate;
}
