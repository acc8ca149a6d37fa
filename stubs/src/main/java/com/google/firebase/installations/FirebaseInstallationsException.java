// Stand-in for firebase-installations' FirebaseInstallationsException: the served library lacks
// the members the app calls. Carries why an installation call failed.
package com.google.firebase.installations;

public final class FirebaseInstallationsException extends Exception {
    public enum Status { BAD_CONFIG, UNAVAILABLE }

    public FirebaseInstallationsException(Status status) {
        super(status.name());
    }
}
