/*
 * These tests check coins, the magnet and shield power-ups, and the chopper by driving the game
 * with no clock. Each test builds a run with Phone.handRun and reads or writes fields by name
 * through Phone.get and Phone.set. It then calls update on the obstacle manager, the HUD panel or
 * a traffic car itself. The checks look at coin and effect state, the static GameCanvas flags, or
 * pixels from Phone.frame.
 */
package moving;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.CarEnemy;
import unnamed.HudPanel;
import unnamed.ObstacleManager;
import unnamed.PlayerCar;

public class PowerUpTest {

    @Test
    public void aCoinOnTheCarCountsAndGoesBackAbove() {
        GameCanvas canvas = Phone.handRun();
        int[] x = (int[]) Phone.get(canvas.obstacleManager, "coinX");
        int[] y = (int[]) Phone.get(canvas.obstacleManager, "coinY");
        // Slot 0 of the coin position arrays is put exactly on the car, so the next update must
        // find an overlap.
        x[0] = canvas.playerCar.x;
        y[0] = canvas.playerCar.y;
        canvas.obstacleManager.update();
        assertEquals(1, GameCanvas.coins);
        // A collected coin is not removed but moved above the top edge, to fall again.
        assertTrue(y[0] < 0);
    }

    @Test
    public void theMagnetCollectsCoinsBesideTheCar() {
        GameCanvas canvas = Phone.handRun();
        PlayerCar car = canvas.playerCar;
        int[] x = (int[]) Phone.get(canvas.obstacleManager, "coinX");
        int[] y = (int[]) Phone.get(canvas.obstacleManager, "coinY");
        // The coin is set 5 pixels past the car's right edge, so it does not touch the car and the
        // plain update below counts nothing.
        x[0] = car.x + car.image.getWidth() + 5;
        y[0] = car.y;
        canvas.obstacleManager.update();
        assertEquals(0, GameCanvas.coins);
        canvas.hudPanel.start(HudPanel.MAGNET);
        // The HUD update is what applies the started effect to the car, so it has to come before
        // the obstacle pass that uses the magnet.
        canvas.hudPanel.update();
        canvas.obstacleManager.update();
        assertEquals(1, GameCanvas.coins);
    }

    @Test
    public void theShieldLetsTrafficThroughThenBlinksAndEnds() {
        GameCanvas canvas = Phone.handRun();
        PlayerCar car = canvas.playerCar;
        CarEnemy enemy = canvas.cars[0];
        canvas.hudPanel.start(HudPanel.SHIELD);
        int blinks = 0;
        // On ticks 1 to 499 the enemy is put back on the car each time and the shield must keep
        // the run going. effectEnding must be off before tick 400 and on from tick 400 on.
        // Blinking must show on at least one of those ticks and on fewer than 100.
        for (int tick = 1; tick < 500; tick++) {
            canvas.hudPanel.update();
            Phone.set(enemy, "x", car.x);
            Phone.set(enemy, "y", car.y);
            enemy.update();
            assertFalse(GameCanvas.gameOver);
            assertTrue(car.effectActive);
            assertEquals(tick >= 400, car.effectEnding);
            blinks += car.effectBlinking ? 1 : 0;
        }
        assertTrue(blinks > 0 && blinks < 100);
        // The 500th HUD update ends the shield, so the same overlap now ends the run.
        canvas.hudPanel.update();
        assertFalse(car.effectActive);
        enemy.update();
        assertTrue(GameCanvas.gameOver);
        // gameOver is static, so it is cleared here to keep it from carrying into later tests.
        GameCanvas.gameOver = false;
    }

    @Test
    public void theEffectShowsAroundTheCarAndOnTheHudUntilReset() {
        GameCanvas canvas = Phone.handRun();
        PlayerCar car = canvas.playerCar;
        // The pixel index is row times width plus column: 30 rows below the car's top, 5 columns
        // left of its left edge, where the shield ring is drawn. The HUD icon is sampled at row
        // 90, column 6.
        int beside = (car.y + 30) * canvas.screenWidth + car.x - 5;
        int hudIcon = 90 * canvas.screenWidth + 6;
        canvas.hudPanel.start(HudPanel.SHIELD);
        canvas.hudPanel.update();
        int[] pixels = Phone.frame();
        assertEquals(0xffb39ddb, pixels[beside]);
        assertEquals(0xff7e57c2, pixels[hudIcon]);
        // Forcing the blink flag must hide the ring on the next frame.
        car.effectBlinking = true;
        assertNotEquals(0xffb39ddb, Phone.frame()[beside]);
        canvas.hudPanel.reset();
        canvas.hudPanel.update();
        assertFalse(car.effectActive);
        assertNotEquals(0xff7e57c2, Phone.frame()[hudIcon]);
    }

    @Test
    public void aPowerUpComesNowAndThenAndTouchingItStartsItsEffect() {
        GameCanvas canvas = Phone.handRun();
        ObstacleManager obstacles = canvas.obstacleManager;
        // A wait of 1 makes the next update spawn a power-up. Its kind is MAGNET or SHIELD, and it
        // starts above the screen.
        Phone.set(obstacles, "powerUpWait", 1);
        obstacles.update();
        int kind = (Integer) Phone.get(obstacles, "powerUp");
        assertTrue(kind == HudPanel.MAGNET || kind == HudPanel.SHIELD);
        assertTrue((Integer) Phone.get(obstacles, "powerUpY") < 0);
        Phone.set(obstacles, "powerUpX", canvas.playerCar.x);
        Phone.set(obstacles, "powerUpY", canvas.playerCar.y);
        obstacles.update();
        assertEquals(kind, canvas.hudPanel.effect);
        // Touching the power-up hands its kind to the HUD and clears powerUp to 0.
        assertEquals(0, Phone.get(obstacles, "powerUp"));
    }

    @Test
    public void theChopperFliesOverEverythingTouchingNothingAndWaitsAboveAgain() {
        GameCanvas canvas = Phone.handRun();
        PlayerCar car = canvas.playerCar;
        ObstacleManager obstacles = canvas.obstacleManager;
        assertTrue((Integer) Phone.get(obstacles, "chopperY") < 0);
        // A wait of 0 lets the chopper move at once. The pixel 5 pixels into the car shows the
        // chopper's gray, so it is drawn over the car.
        Phone.set(obstacles, "chopperWait", 0);
        Phone.set(obstacles, "chopperX", car.x);
        Phone.set(obstacles, "chopperY", car.y);
        assertEquals(0xff9e9e9e, Phone.frame()[(car.y + 5) * canvas.screenWidth + car.x + 5]);
        // After 100 updates the chopper has flown off and been placed above with a new wait. It
        // ended no run and started no effect.
        for (int i = 0; i < 100; i++) {
            obstacles.update();
        }
        assertTrue((Integer) Phone.get(obstacles, "chopperY") < 0);
        assertTrue((Integer) Phone.get(obstacles, "chopperWait") > 0);
        assertFalse(GameCanvas.gameOver);
        assertEquals(0, canvas.hudPanel.effect);
    }
}
