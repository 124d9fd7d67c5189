package moving;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The two ad banners and their click URLs. Both start as the default banner, scaled to the screen
 * width and the band height, until the ad network answers.
 */
final class AdData {

    /** The developer's page: the default banner's click URL and the rating page. */
    static final String developerUrl = "http://www.developer.example/";

    /** On screens up to 320 px tall the top and bottom bands are 15 px shorter. */
    static int adOffset = ScreenSize.height <= 320 ? 15 : 0;

    static Image defaultAdImage;
    static Image topAdImage;
    static Image bottomAdImage;
    static String topAdUrl = developerUrl;
    static String bottomAdUrl = developerUrl;

    static {
        try {
            defaultAdImage = ImageUtil.scale(Image.createImage("/res/ad.png"), ScreenSize.width, 50 - adOffset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        topAdImage = defaultAdImage;
        bottomAdImage = defaultAdImage;
    }
}
