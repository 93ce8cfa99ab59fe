/*
 * Implemented by an app to receive the InitializationStatus that initialize reports.
 */
package gg.ralvolin.ads;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
