// Stand-in for the sign-in SDK's Session (a sign-in service is not rebuilt): opening the
// active session succeeds at once, with no network, and calls back.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {
	private static Session activeSession = null;

	private boolean opened = false;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		activeSession = new Session();
		activeSession.opened = true;
		if (callback != null) {
			callback.call(activeSession, SessionState.OPENED, null);
		}
		return activeSession;
	}

	public boolean isOpened() {
		return opened;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return opened;
	}
}
