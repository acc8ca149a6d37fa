// Stand-in for firebase-installations' FirebaseInstallationsException, which comes only with the
// served library's other classes that the stand-ins here replace. Carries why an installation call failed.
package com.google.firebase.installations;

public final class FirebaseInstallationsException extends Exception {
    public enum Status { BAD_CONFIG, UNAVAILABLE }

    public FirebaseInstallationsException(Status status) {
        super(status.name());
    }
}
