/*
 * These tests run the game on its real timer through Phone.startRun, waitForRun and sleep. Because
 * the timing is real, they check the direction of a change, not exact amounts. The last two tests
 * switch to a hand-driven run and call update or draw frames themselves.
 */
package moving;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.CarEnemy;
import unnamed.PlayerCar;

public class RunTest {

    @Test
    public void readyEndsAfterASecondThenTheRunMovesUntilPaused() {
        Phone.startRun();
        assertTrue(GameCanvas.showReady);
        assertFalse(GameCanvas.running);
        Phone.waitForRun();
        assertTrue(GameCanvas.running);
        int distance = GameCanvas.distance;
        Phone.sleep(200);
        assertTrue(GameCanvas.distance > distance);

        // After pausing, the 50 ms sleep lets any running tick finish. Only then is distance read,
        // so it must stay the same through the next 200 ms.
        Phone.canvas.hideNotify();
        Phone.sleep(50);
        distance = GameCanvas.distance;
        Phone.sleep(200);
        assertEquals(distance, GameCanvas.distance);
    }

    @Test
    public void theCarSteersWithKeysAndByHoldingAHalfOfTheScreen() {
        Phone.startRun();
        Phone.waitForRun();
        GameCanvas canvas = Phone.canvas;
        PlayerCar car = canvas.playerCar;
        int x = car.x;
        canvas.keyPressed(Canvas.KEY_NUM6);
        Phone.sleep(300);
        canvas.keyReleased(Canvas.KEY_NUM6);
        // Holding key 6 for 300 ms must move the car right by more than 5 pixels.
        assertTrue(car.x > x + 5);

        x = car.x;
        // A press at x = 10 falls in the left half, so holding it steers left.
        canvas.pointerPressed(10, canvas.screenHeight / 2);
        Phone.sleep(300);
        canvas.pointerReleased(10, canvas.screenHeight / 2);
        assertTrue(car.x < x - 5);
    }

    @Test
    public void hittingACarEndsTheRunAndAsksOnceForARating() {
        // A fresh start clears stored state, so the rating question has not been asked yet.
        Phone.fresh();
        Phone.startRun();
        Phone.waitForRun();
        GameCanvas canvas = Phone.canvas;
        // Putting traffic car 0 on the player causes a crash on the next timer tick, which stops
        // the run and shows the rating Alert.
        Phone.set(canvas.cars[0], "x", canvas.playerCar.x);
        Phone.set(canvas.cars[0], "y", canvas.playerCar.y);
        Alert question = (Alert) Phone.shown(Alert.class);
        assertEquals("Rate this game?", question.getString());
        assertFalse(GameCanvas.running);
        Phone.answer(question, true);
        // A yes answer brings the canvas back. The message log must then hold the developer URL,
        // the page opened for rating.
        Phone.shown(GameCanvas.class);
        Phone.settle();
        Phone.sleep(200);
        assertTrue(Phone.messages.toString().indexOf(AdData.developerUrl) >= 0);

        // The alert paused the run; resumed, the car is still in the way.
        canvas.pointerPressed(120, 200);
        Phone.sleep(200);
        assertTrue(GameCanvas.gameOver);
        // The second crash shows the canvas, not a new Alert, so the rating is asked only once.
        assertSame(canvas, Phone.shown(Alert.class));
    }

    @Test
    public void everyTrafficCarIsDrawn() {
        GameCanvas canvas = Phone.handRun();
        // The road color is read at (120, 250) before any car is moved there. Car i is then put at
        // x = 60 + 40i, y = 240 and sampled at (62 + 40i, 245), so car 0 is checked at (62, 245).
        int road = Phone.frame()[250 * canvas.screenWidth + 120];
        for (int i = 0; i < canvas.carCount; i++) {
            Phone.set(canvas.cars[i], "x", 60 + 40 * i);
            Phone.set(canvas.cars[i], "y", 240);
        }
        int[] pixels = Phone.frame();
        for (int i = 0; i < canvas.carCount; i++) {
            assertNotEquals(road, pixels[245 * canvas.screenWidth + 62 + 40 * i]);
        }
    }

    @Test
    public void trafficDrivesDownSlowerThanTheRoadAndComesBackAbove() {
        GameCanvas canvas = Phone.handRun();
        CarEnemy car = canvas.cars[1];
        Phone.set(car, "y", 0);
        car.update();
        // Starting from y = 0, one update gives speed - 1, so traffic falls one pixel per tick
        // slower than the road scrolls.
        assertEquals(unnamed.RoadRenderer.speed - 1, Phone.get(car, "y"));
        Phone.set(car, "y", canvas.screenHeight);
        car.update();
        assertTrue((Integer) Phone.get(car, "y") < 0);
    }
}
