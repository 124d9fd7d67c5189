package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import moving.GameCanvas;
import moving.ImageUtil;
import moving.ShopScreen;

/** The player's ride: the character chosen in the shop, stepping through its 4 frames. */
public class PlayerCar {

    public int x;
    public int y;
    public int targetX;
    public int targetY;
    /** The range of the car's top left corner: the screen less the car's size. */
    public int areaWidth;
    public int areaHeight;
    public boolean effectActive;
    public boolean effectEnding;
    public boolean effectBlinking;
    /** The current single frame. */
    public Image image;

    private final GameCanvas canvas;
    private final Image[][] frames = new Image[3][4];
    private int tick;

    public PlayerCar(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void init() {
        Image[] strips = {canvas.character1Image, canvas.character2Image, canvas.character3Image};
        for (int c = 0; c < strips.length; c++) {
            int width = strips[c].getWidth() / 4;
            for (int f = 0; f < 4; f++) {
                frames[c][f] = Image.createImage(strips[c], f * width, 0, width, strips[c].getHeight(), Sprite.TRANS_NONE);
            }
        }
        image = frames[0][0];
        areaWidth = canvas.screenWidth - image.getWidth();
        areaHeight = canvas.screenHeight - image.getHeight();
    }

    public void update() {
        tick++;
    }

    /**
     * Whether a box touches the car, or the reach around the car's centre when that is wider or
     * taller than the car (the magnet's pull).
     */
    public boolean touches(int boxX, int boxY, int boxWidth, int boxHeight, int reachWidth, int reachHeight) {
        int width = Math.max(reachWidth, image.getWidth());
        int height = Math.max(reachHeight, image.getHeight());
        int left = x + (image.getWidth() - width) / 2;
        int top = y + (image.getHeight() - height) / 2;
        return boxX < left + width && left < boxX + boxWidth && boxY < top + height && top < boxY + boxHeight;
    }

    public void paint(Graphics g) {
        int frame = tick / 8 % 4;
        image = frames[ShopScreen.character][frame];
        if (effectActive && !effectBlinking) {
            Image around = canvas.hudPanel.effect == HudPanel.SHIELD ? canvas.shieldAnimImage : canvas.coinCollectorImage;
            int width = around.getWidth() / 4;
            ImageUtil.drawFrame(g, around, 4, frame, x + (image.getWidth() - width) / 2, y + (image.getHeight() - around.getHeight()) / 2);
        }
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
