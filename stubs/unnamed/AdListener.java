package unnamed;

import java.util.Vector;

/**
 * Stand-in for the ad network SDK's callback interface (the SDK can't be had here); the game's
 * canvas implements it.
 */
public interface AdListener {

    /** ads holds the banner Image at 0 and its click URL at 1. */
    void adsReceived(Vector ads);

    void adsReceivedError(int errorCode);
}
