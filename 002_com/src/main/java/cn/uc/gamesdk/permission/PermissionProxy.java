/*
 * Process-wide forwarder for permission requests: one implementation is registered through
 * setRequestImpl and every call is passed to it. Until one is set, requests are dropped without
 * calling the callback, and hasPermission returns false.
 */
package cn.uc.gamesdk.permission;

import cn.uc.gamesdk.param.SDKParams;

public class PermissionProxy implements IPermissionRequest {
    private IPermissionRequest mImpl;

    PermissionProxy() {
    }

    public void setRequestImpl ( IPermissionRequest impl ) {
        // Null is ignored, so a registered implementation can be replaced but not removed.
        if ( impl != null ) {
            mImpl = impl;
        }
    }
    public IPermissionRequest getRequestImpl(){
        return mImpl;
    }
    public static final PermissionProxy getInstance() {
        return SingleInstance.INSTANCE;
    }


    @Override
    public void requestPermissionsForResult(String[] permissions, PermissionResultCallBack mCallBack, SDKParams params) {
        if ( mImpl != null ) {
            mImpl.requestPermissionsForResult ( permissions, mCallBack, params );
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        boolean res = false;
        if ( mImpl != null ) {
           res = mImpl.hasPermission(permission);
        }
        return res;
    }

    /**
     * Holder class: INSTANCE is created when getInstance first touches it, and class
     * initialization makes that creation happen once across threads.
     */
    private static class SingleInstance {
        static final PermissionProxy INSTANCE = new PermissionProxy();

        private SingleInstance() {
        }
    }
}
