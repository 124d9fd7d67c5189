package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the ad network's SDK, which can't be had here: no network, no ad server. It reads a
 * banner image file and its click URL from the system properties ad.banner and ad.url and hands
 * them to the listener as [image, URL]; without them, or when the file can't be read as an image,
 * it reports an error instead.
 */
public final class AdServer {

    public static final int errorNoAd = 1;
    public static final int errorUnreadable = 2;

    public static void requestAds(AdListener listener) {
        String file = System.getProperty("ad.banner");
        String url = System.getProperty("ad.url");
        if (file == null || url == null) {
            listener.adsReceivedError(errorNoAd);
            return;
        }
        Vector ads = new Vector();
        try {
            InputStream in = new FileInputStream(file);
            try {
                ads.addElement(Image.createImage(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            listener.adsReceivedError(errorUnreadable);
            return;
        }
        ads.addElement(url);
        listener.adsReceived(ads);
    }
}
