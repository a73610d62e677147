/*
 * Callbacks for the user's choice in PrivacyDialog: accept or decline.
 */
package com.zalbetro.agreement;

public interface PrivacyListener {

    public void PrivacyGranted();
    public void PrivacyCanceled();

}
