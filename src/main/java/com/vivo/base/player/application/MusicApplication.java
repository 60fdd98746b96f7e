/*
 * Application entry point that publishes itself as the app context before the base context is
 * attached. onCreate then registers activity tracking, maps component targets 2 and 4 to their
 * classes, installs the default configuration and submits the ServiceProvider task to the common
 * executor. The context reference is set in attachBaseContext so that code running during startup
 * can already read it. Creation time is measured from there to the end of onCreate and logged.
 */
package com.vivo.base.player.application;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import config.ConfigManager;

import app.log.PlayerLog;
import app.provider.ServiceProvider;

import com.vivo.base.player.base.manager.ActivityStackManager;
import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.base.manager.ThreadPoolManager;

import java.lang.ref.WeakReference;

import component.AlternateComponent;
import component.ComponentRegistry;
import component.PlaybackComponent;

import app.factory.InstanceFactory;

public class MusicApplication extends Application {

    public static final int DEFAULT_FLAG = 0;

    public long createStartTime = 0L;

    @Override
    public final void attachBaseContext(Context base) {
        // 记录创建启动时间
        createStartTime = SystemClock.elapsedRealtime();
        // 初始化上下文
        AppContextProvider.attached = true;
        AppContextProvider.contextRef = new WeakReference<>(this);
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        PlayerLog.debug("MusicApplication", "onCreate()");

        // 注册Activity生命周期回调
        ActivityStackManager activityStackManager = ActivityStackManager.InstanceHolder.INSTANCE;
        // Registering here means ActivityStackManager receives lifecycle callbacks for every
        // activity started afterwards.
        registerActivityLifecycleCallbacks(activityStackManager);

        // 初始化组件
        InstanceFactory registrar = ComponentRegistry.instanceFactory;
        ((ComponentRegistry) registrar.get()).targetToComponent.put(2, PlaybackComponent.class);
        ((ComponentRegistry) registrar.get()).targetToComponent.put(4, AlternateComponent.class);

        // 初始化配置管理器
        ((ConfigManager.ConfigHolder) ConfigManager.ConfigHolder.instanceFactory.get()).config = new ConfigManager.DefaultConfig();

        ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
        ServiceProvider serviceProvider = new ServiceProvider();
        if (PlayerLog.logCtrlEnabled) {
            ThreadPoolManager.logEmpty("submit(), callable@" + serviceProvider.hashCode());
        }
        // submit returns at once and the ServiceProvider runs on a pool thread, so the logged
        // creation cost does not include its work.
        threadPoolManager.commExecutor.submit(serviceProvider);

        PlayerLog.info("MusicApplication", "createCosts:" + (SystemClock.elapsedRealtime() - createStartTime) + "ms");
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
    }
}
