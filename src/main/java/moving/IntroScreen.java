package moving;

import javax.microedition.lcdui.Graphics;

/** The start menu: Play and Exit under the best score. */
final class IntroScreen {

    private static final String[] items = {"Play", "Exit"};

    private final Midlet midlet;
    private int selected;
    private int centerX;
    private int top;
    private int step;

    IntroScreen(Midlet midlet) {
        this.midlet = midlet;
    }

    /** Lays the items out in the lower half of the screen, one eighth of its height apart. */
    void init(int minSide, int maxSide) {
        centerX = minSide / 2;
        top = maxSide / 2;
        step = maxSide / 8;
    }

    void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.drawString("Best: " + (int) GameCanvas.highScore, centerX, top - step, Graphics.HCENTER | Graphics.TOP);
        paintItems(g, items, selected, centerX, top, step);
    }

    /** Draws one label per row of height step from top down, the selected one in yellow. */
    static void paintItems(Graphics g, String[] labels, int selected, int centerX, int top, int step) {
        for (int i = 0; i < labels.length; i++) {
            if (i == selected) {
                g.setColor(246, 234, 46);
            } else {
                g.setColor(255, 255, 255);
            }
            g.drawString(labels[i], centerX, top + i * step + step / 4, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /** The row of paintItems under y, or -1 outside the rows. */
    static int itemAt(int y, int top, int step, int count) {
        if (y < top || y >= top + count * step) {
            return -1;
        }
        return (y - top) / step;
    }

    void keyPressed(int keyCode) {
        if (keyCode == -1 || keyCode == -2) {
            selected = 1 - selected;
        } else if (keyCode == -5) {
            activate();
        }
    }

    void pointerPressed(int x, int y) {
        int item = itemAt(y, top, step, items.length);
        if (item >= 0) {
            selected = item;
            activate();
        }
    }

    private void activate() {
        if (selected == 0) {
            GameCanvas.showLevelSelect();
        } else {
            midlet.quit();
        }
    }
}
