/*
 * Holds a nested proxy subclass whose constructor hands null to BaseServiceProxy.
 */
package com.vivo.base.player.common.playlogic;

import app.statemachine.BaseServiceProxy;

class MusicServiceProxy {

    public static class MusicServiceProxySM extends BaseServiceProxy {
        protected MusicServiceProxySM() {
            super(null);
        }
    }

}
