/*
 * Paired with a message in InitializationStatus.
 */
package gg.ralvolin.ads;

/**
 * Whether the client can show ads, as reported to the initialization listener.
 */
public enum State {
    READY,
    NOT_READY
}
