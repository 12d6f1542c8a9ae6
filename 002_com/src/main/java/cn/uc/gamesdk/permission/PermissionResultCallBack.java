/*
 * Single-method callback that receives the requested permission names together with an int array
 * of grant results.
 */
package cn.uc.gamesdk.permission;

/** Answer to IPermissionRequest.requestPermissionsForResult. */
public interface PermissionResultCallBack {
	void onPermissionResult(String[] permissions, int[] grantResults);
}
