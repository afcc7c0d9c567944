/*
 * Hands bound clients the PantryService that created it. The package-private constructor keeps
 * creation inside the service package.
 */
package com.calrodor.pantry.android.service;

import android.os.Binder;

/**
 * 绑定PantryService时返回的Binder，页面通过getService()取得服务
 */
public final class ServiceBinder extends Binder {

    private final PantryService service;

    ServiceBinder(PantryService service) {
        this.service = service;
    }

    public PantryService getService() {
        return service;
    }
}
