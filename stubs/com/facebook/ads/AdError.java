// Stand-in for Meta Audience Network (an ad service that needs its servers), called members only.
package com.facebook.ads;

public class AdError {
    private final String message;

    /**
     * Holds only a message, unlike the library's AdError, which also carries an error code.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
