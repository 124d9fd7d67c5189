package moving;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The device's full-screen canvas size, read once from a throwaway full-screen canvas before the
 * GameCanvas's fields are set. Any other size is an orientation change the game does not support.
 */
final class ScreenSize {

    static int width;
    static int height;

    static {
        Canvas probe = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        probe.setFullScreenMode(true);
        width = probe.getWidth();
        height = probe.getHeight();
    }
}
