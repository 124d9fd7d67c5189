package moving;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The three characters, one of which is the player's ride in the next runs. */
public final class ShopScreen {

    /** The chosen character, 0 to 2 for character_1 to character_3. */
    public static int character;

    private final GameCanvas canvas;

    ShopScreen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    private int rowTop() {
        return canvas.screenHeight / 3;
    }

    void paint(Graphics g) {
        Image[] strips = {canvas.character1Image, canvas.character2Image, canvas.character3Image};
        int column = canvas.screenWidth / strips.length;
        g.drawString("Choose your ride", canvas.screenWidth / 2, rowTop() / 2, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < strips.length; i++) {
            int frameWidth = strips[i].getWidth() / 4;
            int x = i * column + (column - frameWidth) / 2;
            if (i == character) {
                g.setColor(246, 234, 46);
                g.fillRect(x - 3, rowTop() - 3, frameWidth + 6, strips[i].getHeight() + 6);
            }
            ImageUtil.drawFrame(g, strips[i], 4, 0, x, rowTop());
        }
        g.setColor(255, 255, 255);
        g.drawString("Fire: play", canvas.screenWidth / 2, rowTop() * 2, Graphics.HCENTER | Graphics.TOP);
    }

    void keyPressed(int keyCode) {
        if (keyCode == -5) {
            GameCanvas.gameState = GameCanvas.stateGame;
        }
    }

    static void keyReleased(int keyCode) {
        if (keyCode == -3) {
            character = (character + 2) % 3;
        } else if (keyCode == -4) {
            character = (character + 1) % 3;
        }
    }

    void pointerPressed(int x, int y) {
        if (ImageUtil.onShopButton(x, y)) {
            GameCanvas.gameState = GameCanvas.stateGame;
        }
    }

    /** A tap on a character chooses it; it acts on release so that the tap that opened the shop chooses nothing. */
    void pointerReleased(int x, int y) {
        if (y >= rowTop() && y < rowTop() + canvas.character1Image.getHeight()) {
            character = x * 3 / canvas.screenWidth;
        }
    }
}
