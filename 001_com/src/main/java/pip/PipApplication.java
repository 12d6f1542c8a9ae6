/*
 * Initializes the YvLoginInit SDK once, when the app process starts, before any activity runs.
 */
package pip;

import android.app.Application;

import com.yunva.im.sdk.lib.YvLoginInit;

public class PipApplication extends Application{
	
	@Override
	public void onCreate() {
		super.onCreate();
		YvLoginInit.initApplicationOnCreate(this, "YOUR_YUNVA_APP_ID");
	}
}
