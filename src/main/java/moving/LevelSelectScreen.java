package moving;

import javax.microedition.lcdui.Graphics;

import unnamed.RoadRenderer;

/** Three levels, each a faster road and traffic than the one before. */
final class LevelSelectScreen {

    private static final String[] levels = {"Level 1", "Level 2", "Level 3"};

    private final GameCanvas canvas;
    private final Midlet midlet;
    private int selected;

    LevelSelectScreen(GameCanvas canvas, Midlet midlet) {
        this.canvas = canvas;
        this.midlet = midlet;
    }

    private int top() {
        return canvas.screenHeight / 3;
    }

    private int step() {
        return canvas.screenHeight / 8;
    }

    void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.drawString("Select level", canvas.screenWidth / 2, top() - step(), Graphics.HCENTER | Graphics.TOP);
        IntroScreen.paintItems(g, levels, selected, canvas.screenWidth / 2, top(), step());
    }

    void keyPressed(int keyCode) {
        if (keyCode == -1) {
            selected = (selected + levels.length - 1) % levels.length;
        } else if (keyCode == -2) {
            selected = (selected + 1) % levels.length;
        } else if (keyCode == -5) {
            start();
        } else if (keyCode == -7) {
            midlet.showStartMenu();
        }
    }

    /** Taps are sorted as on the game screen: shop button, bottom banner, top banner, then levels. */
    void pointerPressed(int x, int y) {
        if (ImageUtil.onShopButton(x, y)) {
            canvas.resetGame();
            GameCanvas.gameState = GameCanvas.stateShop;
        } else if (y >= canvas.screenHeight - 50 + GameCanvas.yOffset) {
            canvas.openBottomAdUrl();
        } else if (y < 50 - GameCanvas.yOffset) {
            canvas.openTopAdUrl();
        } else {
            int item = IntroScreen.itemAt(y, top(), step(), levels.length);
            if (item == selected) {
                start();
            } else if (item >= 0) {
                selected = item;
            }
        }
    }

    /** A fresh run of the chosen level on the game screen, beginning with the help screens. */
    private void start() {
        RoadRenderer.speed = 2 + selected;
        canvas.resetGame();
        GameCanvas.gameState = GameCanvas.stateGame;
    }
}
