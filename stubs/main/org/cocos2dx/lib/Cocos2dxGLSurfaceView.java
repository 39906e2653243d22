// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView, which no registry serves: only the
// members that the project calls. The engine's GL thread is not rebuilt: an event runs at once
// on the thread that queues it.
package org.cocos2dx.lib;

public class Cocos2dxGLSurfaceView {
    private static final Cocos2dxGLSurfaceView instance = new Cocos2dxGLSurfaceView();

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    public void queueEvent(Runnable event) {
        event.run();
    }
}
