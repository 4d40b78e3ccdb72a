// Stand-in for the Facebook Audience Network SDK: the served one loads its code as a dex at run time, which the JVM can't; loading never fills.
package com.facebook.ads;

/** Why an ad failed. */
public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
