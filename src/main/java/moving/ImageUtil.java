package moving;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image scaling and strip drawing with MIDP calls, and the shop button drawn at the bottom right of
 * the game, level select and shop screens.
 */
public final class ImageUtil {

    static Image shopButtonImage;

    static {
        int side = Math.min(ScreenSize.width, ScreenSize.height) / 6;
        try {
            shopButtonImage = scale(Image.createImage("/res/shop.png"), side, side);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Nearest-neighbour resize that keeps each pixel's alpha. */
    static Image scale(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] in = new int[sourceWidth * sourceHeight];
        source.getRGB(in, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * sourceHeight / height * sourceWidth;
            for (int x = 0; x < width; x++) {
                out[y * width + x] = in[row + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(out, width, height, true);
    }

    static boolean onShopButton(int x, int y) {
        return x > ScreenSize.width - shopButtonImage.getWidth() && y > ScreenSize.height - shopButtonImage.getHeight();
    }

    /** Draws frame number frame of a strip of frames equal frames side by side, its top left at x, y. */
    public static void drawFrame(Graphics g, Image strip, int frames, int frame, int x, int y) {
        int width = strip.getWidth() / frames;
        g.drawRegion(strip, frame * width, 0, width, strip.getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
