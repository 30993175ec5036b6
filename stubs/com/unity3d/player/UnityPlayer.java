// Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: it only logs what the
// game would be sent.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d("Unity", "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }
}
