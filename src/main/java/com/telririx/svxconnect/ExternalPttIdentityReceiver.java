/*
 * An ExternalPttReceiver whose superclass constructor is called with false; it adds nothing else.
 */
package com.telririx.svxconnect;

public final class ExternalPttIdentityReceiver extends ExternalPttReceiver {
	public ExternalPttIdentityReceiver() {
		super(false);
	}
}
