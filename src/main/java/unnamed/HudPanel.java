package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import moving.GameCanvas;
import moving.ImageUtil;

/**
 * The power-up effect and its clock: under the score row, the active effect's icon and a bar of
 * its remaining time. Sets the player car's effect flags.
 */
public class HudPanel {

    public static final int MAGNET = 1;
    public static final int SHIELD = 2;

    /** Ticks of 10 ms that an effect lasts, and its last second, in which it blinks. */
    private static final int length = 500;
    private static final int ending = 100;

    /** The active effect, MAGNET or SHIELD, or 0. */
    public int effect;
    private int timeLeft;

    private final GameCanvas canvas;
    private int top;

    public HudPanel(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /** Under the score row, which is screenHeight * 3 / 48 tall. */
    public void init() {
        top = GameCanvas.yOffset + 50 + canvas.screenHeight * 3 / 48 + 2;
    }

    /** Ends the effect. */
    public void reset() {
        effect = 0;
        timeLeft = 0;
    }

    /** Starts an effect, replacing the one that is on. */
    public void start(int kind) {
        effect = kind;
        timeLeft = length;
    }

    /** Whether this kind of effect is on around the car. */
    public boolean active(int kind) {
        return canvas.playerCar.effectActive && effect == kind;
    }

    public void update() {
        PlayerCar car = canvas.playerCar;
        if (timeLeft > 0 && --timeLeft == 0) {
            effect = 0;
        }
        car.effectActive = timeLeft > 0;
        car.effectEnding = car.effectActive && timeLeft <= ending;
        car.effectBlinking = car.effectEnding && timeLeft / 10 % 2 == 1;
    }

    public void paint(Graphics g) {
        if (effect == 0) {
            return;
        }
        Image strip = effect == SHIELD ? canvas.shieldStripImage : canvas.magnetStripImage;
        int iconWidth = strip.getWidth() / 4;
        ImageUtil.drawFrame(g, strip, 4, 0, 4, top);
        g.setColor(246, 234, 46);
        g.fillRect(iconWidth + 8, top + strip.getHeight() / 4, canvas.screenWidth / 2 * timeLeft / length, strip.getHeight() / 2);
        g.setColor(255, 255, 255); // the canvas draws the score row's text after this
    }
}
