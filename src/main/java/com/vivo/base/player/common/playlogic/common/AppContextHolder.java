/*
 * Keeps the application context taken from the PlayLogicContext supplied by its factory, for code
 * such as the playback-failure toast; getInstance returns whatever this class's InstanceFactory
 * yields, built through create.
 */
package com.vivo.base.player.common.playlogic.common;

import android.content.Context;

import app.factory.InstanceFactory;
import app.player.PlayLogicContext;

/**
 * 保存了播放业务层运行时的 Context
 */
public final class AppContextHolder {

    public final Context appContext;

    public AppContextHolder() {
        PlayLogicContext playLogicContext = (PlayLogicContext) PlayLogicContext.INSTANCE_FACTORY.get();
        appContext = playLogicContext.appContext.getApplicationContext();
    }

    public static AppContextHolder getInstance() {
        return (AppContextHolder) factory.get();
    }

    public static final InstanceFactory factory = new InstanceFactory() {
        @Override
        public final Object create() {
            return new AppContextHolder();
        }
    };
}
