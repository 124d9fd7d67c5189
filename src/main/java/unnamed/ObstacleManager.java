/*
 * reset spreads the coins above the top, starts the power-up wait and parks the chopper. update
 * moves coins and any power-up down by the road speed, counts each coin the player car touches and
 * starts a taken power-up's effect in the HudPanel. It lowers the chopper once its wait runs out.
 * Anything taken or past the bottom goes back above the screen. paint animates all of them from
 * the shared tick.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import moving.GameCanvas;
import moving.ImageUtil;

/**
 * What comes down the road besides traffic: coins, now and then one power-up (magnet or shield),
 * and now and then the chopper flying over everything, touching nothing.
 */
public class ObstacleManager {

    private static final int coinCount = 3;

    private final GameCanvas canvas;
    private final int[] coinX = new int[coinCount];
    private final int[] coinY = new int[coinCount];
    private int coinWidth;
    private int coinHeight;

    /** The power-up on the road, HudPanel.MAGNET or SHIELD, or 0 while waiting powerUpWait ticks. */
    private int powerUp;
    private int powerUpX;
    private int powerUpY;
    private int powerUpWait;

    private int chopperX;
    private int chopperY;
    private int chopperWait;

    private int tick;

    public ObstacleManager(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void init() {
        coinWidth = canvas.coinImage.getWidth() / 4;
        coinHeight = canvas.coinImage.getHeight();
    }

    /** Everything back above the screen. */
    public void reset() {
        for (int i = 0; i < coinCount; i++) {
            // Coin i starts i thirds of a screen higher: with height 320 they sit 0, 106 and 213
            // px above their own height over the top.
            placeCoin(i, i * canvas.screenHeight / coinCount);
        }
        powerUp = 0;
        powerUpWait = wait(300);
        placeChopper();
    }

    /** Above the screen, to fly down over the road after a while. */
    private void placeChopper() {
        chopperX = canvas.roadRenderer.randomX(canvas.chopperFanImage.getWidth() / 2);
        chopperY = -canvas.chopperBodyImage.getHeight();
        chopperWait = wait(500);
    }

    /**
     * The result lies in least to 2 * least - 1 ticks, so wait(300) gives 300 to 599 ticks, 3 to 6
     * seconds at 10 ms a tick.
     */
    private int wait(int least) {
        return least + RoadRenderer.randomInt(least);
    }

    private void placeCoin(int i, int above) {
        coinX[i] = canvas.roadRenderer.randomX(coinWidth);
        coinY[i] = -coinHeight - above;
    }

    public void update() {
        tick++;
        int speed = RoadRenderer.speed;
        PlayerCar car = canvas.playerCar;
        boolean magnet = canvas.hudPanel.active(HudPanel.MAGNET);
        // With the magnet on, the reach is one frame of the coin-collector strip, which touches
        // centres on the car to pull in coins from farther away.
        int reachWidth = magnet ? canvas.coinCollectorImage.getWidth() / 4 : 0;
        int reachHeight = magnet ? canvas.coinCollectorImage.getHeight() : 0;
        for (int i = 0; i < coinCount; i++) {
            coinY[i] += speed;
            if (car.touches(coinX[i], coinY[i], coinWidth, coinHeight, reachWidth, reachHeight)) {
                GameCanvas.coins++;
                // A taken coin goes straight back just above the top, not at its first spacing.
                placeCoin(i, 0);
            } else if (coinY[i] > canvas.screenHeight) {
                placeCoin(i, 0);
            }
        }

        if (powerUp == 0) {
            if (--powerUpWait <= 0) {
                // SHIELD is MAGNET + 1, so this picks either with equal odds.
                powerUp = HudPanel.MAGNET + RoadRenderer.randomInt(2);
                Image strip = powerUpImage();
                powerUpX = canvas.roadRenderer.randomX(strip.getWidth() / 4);
                powerUpY = -strip.getHeight();
            }
        } else {
            powerUpY += speed;
            Image strip = powerUpImage();
            boolean taken = car.touches(powerUpX, powerUpY, strip.getWidth() / 4, strip.getHeight(), 0, 0);
            if (taken) {
                canvas.hudPanel.start(powerUp);
            }
            // Taken or missed, the slot empties and a new wait starts, so at most one power-up is
            // on the road at a time.
            if (taken || powerUpY > canvas.screenHeight) {
                powerUp = 0;
                powerUpWait = wait(300);
            }
        }

        if (chopperWait > 0) {
            chopperWait--;
        } else {
            // The chopper falls 2 px per tick faster than the road and is never tested against the
            // car.
            chopperY += speed + 2;
            if (chopperY > canvas.screenHeight) {
                placeChopper();
            }
        }
    }

    private Image powerUpImage() {
        return powerUp == HudPanel.SHIELD ? canvas.shieldStripImage : canvas.magnetStripImage;
    }

    public void paint(Graphics g) {
        // The frame advances every 8 ticks through the four frames of each strip.
        int frame = tick / 8 % 4;
        for (int i = 0; i < coinCount; i++) {
            ImageUtil.drawFrame(g, canvas.coinImage, 4, frame, coinX[i], coinY[i]);
        }
        if (powerUp != 0) {
            ImageUtil.drawFrame(g, powerUpImage(), 4, frame, powerUpX, powerUpY);
        }
        Image body = canvas.chopperBodyImage;
        Image fan = canvas.chopperFanImage;
        // The body is centred under one fan frame, half the fan strip's width, since chopperX is
        // the fan's left edge.
        g.drawImage(body, chopperX + (fan.getWidth() / 2 - body.getWidth()) / 2, chopperY, Graphics.TOP | Graphics.LEFT);
        ImageUtil.drawFrame(g, fan, 2, tick / 4 % 2, chopperX, chopperY);
    }
}
