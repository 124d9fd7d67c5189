/*
 * These tests move between the menu, level select and shop with soft-key codes and taps, then
 * check the static gameState and the values each screen sets. Level choice is judged by
 * RoadRenderer.speed, and the shop choice by the car's color in the next run.
 */
package moving;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.RoadRenderer;

public class ScreensTest {

    @Test
    public void playInTheMenuOpensTheLevelSelectByKeyOrTap() {
        GameCanvas canvas = Phone.game();
        Phone.midlet.showStartMenu();
        // A down press and then an up press leave the cursor where it started, and -5 picks that
        // entry, which must be Play.
        canvas.keyPressed(-2);
        canvas.keyPressed(-1);
        canvas.keyPressed(-5);
        assertEquals(GameCanvas.stateLevelSelect, GameCanvas.gameState);
        Phone.midlet.showStartMenu();
        // The tap at (120, 170) must hit the same Play entry.
        canvas.pointerPressed(120, 170);
        assertEquals(GameCanvas.stateLevelSelect, GameCanvas.gameState);
    }

    @Test
    public void eachLevelStartsAFasterRunAndTheRightSoftKeyGoesBack() {
        GameCanvas canvas = Phone.fresh();
        int[] levels = {1, 2, 0};
        int[] speeds = new int[3];
        for (int i = 0; i < levels.length; i++) {
            GameCanvas.showLevelSelect();
            // Row is height/3 + height/8 × level + 10. With a height of 320 that gives y = 156 for
            // level 1, 196 for level 2 and 116 for level 0.
            int row = canvas.screenHeight / 3 + canvas.screenHeight / 8 * levels[i] + 10;
            canvas.pointerPressed(120, row);
            assertEquals(GameCanvas.stateLevelSelect, GameCanvas.gameState);
            // The first tap only selects the level, and a second tap on the same row starts it.
            // The tap counter is then back at 0.
            canvas.pointerPressed(120, row);
            assertEquals(GameCanvas.stateGame, GameCanvas.gameState);
            assertEquals(0, canvas.tapCount);
            speeds[levels[i]] = RoadRenderer.speed;
        }
        // Levels are played in the order 1, 2, 0 but stored by level number, so speed must rise
        // strictly from level 0 to level 2.
        assertTrue(speeds[0] < speeds[1] && speeds[1] < speeds[2]);
        GameCanvas.showLevelSelect();
        canvas.keyPressed(-7);
        assertEquals(GameCanvas.stateIntro, GameCanvas.gameState);
    }

    @Test
    public void theShopChangesTheRideOfTheNextRun() {
        GameCanvas canvas = Phone.handRun();
        int width = canvas.screenWidth;
        int height = canvas.screenHeight;
        // A tap in the bottom-right corner during a run opens the shop.
        canvas.pointerPressed(width - 2, height - 2);
        canvas.pointerReleased(width - 2, height - 2);
        assertEquals(GameCanvas.stateShop, GameCanvas.gameState);
        canvas.pointerPressed(width * 5 / 6, height / 3 + 5);
        canvas.pointerReleased(width * 5 / 6, height / 3 + 5);
        assertEquals(2, ShopScreen.character);
        // With one press each, -4 takes the choice from 2 to 0 and -3 takes it back from 0 to 2.
        canvas.keyReleased(-4);
        assertEquals(0, ShopScreen.character);
        canvas.keyReleased(-3);
        assertEquals(2, ShopScreen.character);
        canvas.keyPressed(-5);
        assertEquals(GameCanvas.stateGame, GameCanvas.gameState);
        assertEquals(0, canvas.tapCount);

        Phone.handRun();
        // The next run draws the car in the color of the chosen character 2.
        assertEquals(0xffff4081, Phone.frame()[(canvas.playerCar.y + 5) * width + canvas.playerCar.x + 5]);
    }
}
