/*
 * Gives subclasses idempotent registration with the default EventBus. register and unregister
 * check and flip the registered flag while holding lock, so repeated or concurrent calls reach the
 * bus at most once per transition.
 */
package app.eventbus;

import app.log.PlayerLog;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus注册
 */
public abstract class EventBusBase {

    public final Object lock = new Object();

    public boolean registered;


    /*
     * 注册事件
     */
    public final void register() {
        synchronized (lock) {
            if (!registered) {
                registered = true;
                try {
                    // The flag is set before this call, so a register that throws still counts as
                    // registered, and the exception is only logged.
                    EventBus.getDefault().register(this);
                } catch (Exception e) {
                    PlayerLog.errorWithThrowable("EventBusBase","register: ignore",e);
                }
            }
        }
    }

    /**
     * 注销事件
     *
     */
    public final void unregister() {
        synchronized (lock) {
            if (registered) {
                registered = false;
                try {
                    EventBus.getDefault().unregister(this);

                } catch (Exception e) {
                    PlayerLog.errorWithThrowable("EventBusBase","unregister: ignore",e);
                }
            }
        }
    }
}
