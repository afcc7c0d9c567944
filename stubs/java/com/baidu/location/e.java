package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK's client (obfuscated name com.baidu.location.e), which no
 * package registry serves. It acts as a device: once started it delivers one fix, built from the
 * system properties read by {@link a}, on the main looper to the listeners registered by then;
 * a listener registered later, while it is still started, gets that fix too.
 */
public class e {

    private final List<c> listeners = new CopyOnWriteArrayList<c>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private k option;

    private boolean started;

    private a lastFix;

    /**
     * The Context is ignored here, whereas the real client uses it to reach the SDK's location
     * service.
     */
    public e(Context context) {
    }

    /** 设置定位参数 */
    public void a(k option) {
        this.option = option;
    }

    /** 开始定位 */
    public void c() {
        if (started)
            return;
        started = true;
        handler.post(new Runnable() {
            public void run() {
                if (!started)
                    return;
                a fix = lastFix = new a(option);
                for (c listener : listeners)
                    listener.a(fix);
            }
        });
    }

    /** 注册定位监听 */
    public void b(final c listener) {
        if (listeners.contains(listener))
            return;
        listeners.add(listener);
        if (lastFix != null)
            handler.post(new Runnable() {
                public void run() {
                    if (started && listeners.contains(listener))
                        listener.a(lastFix);
                }
            });
    }

    /** 是否已开始定位 */
    public boolean b() {
        return started;
    }

    /** 注销定位监听 */
    public void c(c listener) {
        listeners.remove(listener);
    }

    /** 停止定位 */
    public void d() {
        started = false;
        lastFix = null;
    }
}
