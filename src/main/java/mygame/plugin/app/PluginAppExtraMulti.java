/*
 * Sets up the application: super.onCreate runs the MultiDex setup, then an AppOpenManager is
 * created and kept in a static field, and an AppManager is initialized with this application.
 */
package mygame.plugin.app;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import mygame.plugin.openad.AppOpenManager;

import myutilsmall.game.plugin.AppManager;

public class PluginAppExtraMulti extends MultiDexApplication {

    private static AppOpenManager mAppOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        mAppOpenManager = new AppOpenManager(this);

        AppManager manager = new AppManager();
        manager.init(this);

        Log.d("mysdk", "PluginAppExtraMulti oncreate");
    }
}
