/*
 * Holds the state and message handed to OnInitializationCompleteListener, both fixed at
 * construction and only read afterwards.
 */
package gg.ralvolin.ads;

/**
 * Outcome of initialize: the state, and a word on why ("CONNECTED", "CONNECTING", "CLOSED").
 */
public class InitializationStatus {
    private final State mState;
    private final String mMessage;

    public InitializationStatus(State state, String message) {
        this.mState = state;
        this.mMessage = message;
    }

    public State getState() {
        return mState;
    }

    public String getMessage() {
        return mMessage;
    }
}
