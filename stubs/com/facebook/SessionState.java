// Stand-in for the sign-in SDK's session states (a sign-in service is not rebuilt).
package com.facebook;

public enum SessionState {
	OPENED,
	CLOSED
}
