package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import moving.GameCanvas;

/** The road scrolling down at the level's speed, with the roadside strips drawn over the traffic. */
public class RoadRenderer {

    /** Pixels the road moves down per tick; the level select sets it. */
    public static int speed = 2;

    private static final Random random = new Random();

    private final GameCanvas canvas;
    private int offset;
    private int roadLeft;
    private int roadRight;

    public RoadRenderer(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /** The road between the two roadside strips is where traffic and coins come down. */
    public void init() {
        roadLeft = canvas.sideImage1.getWidth();
        roadRight = canvas.screenWidth - canvas.sideImage2.getWidth();
    }

    public void reset() {
        offset = 0;
    }

    public void update() {
        offset = (offset + speed) % canvas.roadImage.getHeight();
    }

    /** A random left edge that puts a thing of this width on the road. */
    public int randomX(int width) {
        return roadLeft + random.nextInt(Math.max(1, roadRight - roadLeft - width));
    }

    public static int randomInt(int bound) {
        return random.nextInt(bound);
    }

    public void paint(Graphics g) {
        paintScrolling(g, canvas.roadImage, 0);
    }

    public void paintOverlay(Graphics g) {
        paintScrolling(g, canvas.sideImage1, 0);
        paintScrolling(g, canvas.sideImage2, canvas.screenWidth - canvas.sideImage2.getWidth());
    }

    /** Repeats the image down the screen from x, shifted by the scroll. */
    private void paintScrolling(Graphics g, Image image, int x) {
        int height = image.getHeight();
        for (int y = offset - height; y < canvas.screenHeight; y += height) {
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
