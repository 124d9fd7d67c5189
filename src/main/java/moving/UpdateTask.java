/*
 * Each tick acts only while the game screen is up and tapCount is past 1: it either counts the
 * READY overlay down or, while the run is on and not over, steps the world once. readyCount goes
 * back to 0 whenever the overlay is off, so each new overlay lasts the full count.
 */
package moving;

import java.util.TimerTask;

/**
 * The game's clock, run every 10 ms: ends the READY overlay after a second and moves the world
 * while the run is on, then repaints.
 */
final class UpdateTask extends TimerTask {

    private static final int readyTicks = 100;

    private final GameCanvas canvas;
    private int readyCount;

    UpdateTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        if (GameCanvas.gameState == GameCanvas.stateGame && canvas.tapCount > 1) {
            if (GameCanvas.showReady && !GameCanvas.waiting) {
                // readyTicks of 100 at 10 ms a tick is one second; the music then starts only if
                // sound was chosen and soundFlag is 1.
                if (++readyCount >= readyTicks) {
                    GameCanvas.showReady = false;
                    GameCanvas.running = true;
                    if (canvas.midlet.isSoundOn && canvas.soundFlag == 1) {
                        canvas.sound.play();
                    }
                }
            } else if (GameCanvas.running && !GameCanvas.gameOver) {
                move();
            }
        }
        if (!GameCanvas.showReady) {
            readyCount = 0;
        }
        canvas.refresh();
    }

    private void move() {
        // A traffic car that ends the run sets gameOver during this tick, which stops the music
        // just below.
        canvas.updateCarPosition();
        canvas.roadRenderer.update();
        canvas.playerCar.update();
        canvas.hudPanel.update();
        canvas.obstacleManager.update();
        for (int i = 0; i < canvas.carCount; i++) {
            canvas.cars[i].update();
        }
        GameCanvas.distance++;
        if (GameCanvas.gameOver && canvas.midlet.isSoundOn) {
            canvas.sound.stop();
        }
    }
}
