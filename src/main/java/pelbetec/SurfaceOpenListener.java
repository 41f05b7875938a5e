/*
 * Callback for an underlying-contract request: when a result arrives, it opens the surface for
 * that contract, anchored on the component of the handler that made the request.
 */
package pelbetec;

import ia.altatec.OptIvSurfaceAction;

import java.awt.Component;

import jclient.Contract2;
import jutils.StringUtils;
import trader.common.data.DataCallback;

class SurfaceOpenListener implements DataCallback{ 

    final VolSurf3DSelectionHandler handler;

    SurfaceOpenListener(VolSurf3DSelectionHandler volsurf3dselectionhandler){
        this.handler = volsurf3dselectionhandler;
    }

    @Override
    public void onResult(final Contract2 underlyingContract){
        // The component is captured now, while opening the surface is deferred through
        // StringUtils.invokeLater instead of running on the callback's thread.
        Component c = handler.component;
        StringUtils.invokeLater(new Runnable(){
            public void run() {
                OptIvSurfaceAction.openSurface(underlyingContract, c);
            }           
        });
    }

    @Override
    public void onError(final String message){
    }
}
