// Stand-in for the sign-in SDK's feed dialog (a sign-in service is not rebuilt): it posts
// nothing; show completes with the values it was built with.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
	private final Bundle values;
	private OnCompleteListener listener = null;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Bundle params;

		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.params = params;
		}

		public WebDialog build() {
			return new WebDialog(params);
		}
	}

	private WebDialog(Bundle values) {
		this.values = values;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (listener != null) {
			listener.onComplete(values, null);
		}
	}
}
