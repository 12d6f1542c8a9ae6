package cn.uc.gamesdk.permission;

import cn.uc.gamesdk.param.SDKParams;

/** Asks the user for runtime permissions and reports the answer through the callback. */
public interface IPermissionRequest {
	void requestPermissionsForResult(String[] permissions, PermissionResultCallBack callBack, SDKParams params);

	boolean hasPermission(String permission);
}
