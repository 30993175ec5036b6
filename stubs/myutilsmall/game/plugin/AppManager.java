// Stand-in for the maker's utility library, which no registry serves: it keeps the application
// context and logs its start. Nothing more of it is known.
package myutilsmall.game.plugin;

import android.content.Context;
import android.util.Log;

public class AppManager {
    private Context mContext;

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Log.d("AppManager", "init " + mContext.getPackageName());
    }
}
