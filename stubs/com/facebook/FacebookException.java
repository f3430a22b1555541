// Stand-in for the sign-in SDK's exception type (a sign-in service is not rebuilt).
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
