/*
 * reset picks one of four images, the last being the police car, and places the car above the
 * screen. update moves it down by speed - 1 and either recycles it past the bottom or, on touching
 * the player car without an active shield, ends the run. paint adds the blinking light to police
 * cars.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import moving.GameCanvas;
import moving.ImageUtil;

/** One traffic car, driving down slower than the road scrolls; touching the player ends the run. */
public class CarEnemy {

    private final GameCanvas canvas;
    private int x;
    private int y;
    private Image[] images;
    private Image image;
    private boolean police;
    private int tick;

    public CarEnemy(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void init() {
        images = new Image[]{canvas.car1Image, canvas.car2Image, canvas.car3Image, canvas.policeCarImage};
    }

    /** A random car at a random place across the road, above the screen. */
    public void reset() {
        int kind = RoadRenderer.randomInt(images.length);
        image = images[kind];
        police = kind == images.length - 1;
        x = canvas.roadRenderer.randomX(image.getWidth());
        // The car starts up to one screen height above its own height: with height 320 and a 40 px
        // image, y lies in -359 to -40.
        y = -image.getHeight() - RoadRenderer.randomInt(canvas.screenHeight);
    }

    public void update() {
        tick++;
        y += RoadRenderer.speed - 1;
        if (y > canvas.screenHeight) {
            reset();
        } else if (canvas.playerCar.touches(x, y, image.getWidth(), image.getHeight(), 0, 0)
                && !canvas.hudPanel.active(HudPanel.SHIELD)) {
            GameCanvas.gameOver = true;
            GameCanvas.running = false;
        }
    }

    public void paint(Graphics g) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        if (police) {
            Image light = canvas.policeLightImage;
            // The light is one frame wide, half its strip, centred across the car, and its frame
            // switches every 10 ticks.
            ImageUtil.drawFrame(g, light, 2, tick / 10 % 2, x + (image.getWidth() - light.getWidth() / 2) / 2, y);
        }
    }
}
