/*
 * Loads the native library "megjb" as the application process starts.
 */
package inlogic.android.app;

import android.app.Application;

public class CmgameApplication extends Application{
	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}
}
