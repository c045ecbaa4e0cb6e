/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer, which the host game provides at run time.
 * Unity is not rebuilt here: this only logs the message that the game object would receive.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		// The real Unity call delivers the message to a game object, while this stub only writes
		// one log line.
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
