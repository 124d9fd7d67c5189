package moving;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The game as the phone runs it: the Midlet started in MicroEmulator's headless host. */
final class Phone {

    /** What the emulator was asked to show, such as the URLs that platformRequest hands it. */
    static final Vector messages = new Vector();

    static Midlet midlet;
    static GameCanvas canvas;

    static {
        // The record stores live in files under the user's home, as in the emulator's window: a
        // new home for each test run, so that they outlive a restart of the game but not the run.
        try {
            System.setProperty("user.home", Files.createTempDirectory(Paths.get("target"), "phone").toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.addElement(text);
            }
        });
    }

    /** Starts the Midlet anew, its earlier canvas stopped, and leaves its first question unanswered. */
    static Alert launch() {
        if (canvas != null) {
            canvas.stopTimer();
            canvas = null;
        }
        Headless.main(new String[]{"--appclassloader", "system", "--rms", "file", "--resizableDevice", "240", "320", "moving.Midlet"});
        midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        return (Alert) shown(Alert.class);
    }

    /** The started game, sound answered Yes, its canvas on the screen. */
    static synchronized GameCanvas game() {
        if (canvas == null || MIDletBridge.getCurrentMIDlet() != midlet || !midlet.isSoundOn) {
            fresh();
        }
        return canvas;
    }

    /** The game started anew, sound answered Yes. */
    static GameCanvas fresh() {
        answer(launch(), true);
        canvas = (GameCanvas) shown(GameCanvas.class);
        settle();
        return canvas;
    }

    /** What the screen shows once it is of the given kind; it changes a moment after it is set. */
    static Displayable shown(Class kind) {
        for (int i = 0; i < 200 && !kind.isInstance(Display.getDisplay(midlet).getCurrent()); i++) {
            sleep(10);
        }
        return Display.getDisplay(midlet).getCurrent();
    }

    static void answer(Displayable question, boolean yes) {
        midlet.commandAction(yes ? midlet.yes : midlet.no, question);
    }

    /** Runs the action among the phone's events, after those already queued, and waits for it. */
    static void serially(Runnable action) {
        final Vector done = new Vector();
        Display.getDisplay(midlet).callSerially(() -> {
            action.run();
            done.addElement(done);
        });
        for (int i = 0; i < 200 && done.isEmpty(); i++) {
            sleep(10);
        }
    }

    /**
     * Waits for the events already queued and those they queue, such as the hideNotify that
     * showing the canvas sends to what was shown before, a moment later (which pauses a run).
     */
    static void settle() {
        serially(() -> { });
        serially(() -> { });
    }

    /** One frame painted as the screen would show it; returns its pixels. */
    static int[] frame() {
        Image image = Image.createImage(canvas.screenWidth, canvas.screenHeight);
        serially(() -> canvas.paint(image.getGraphics()));
        int[] pixels = new int[canvas.screenWidth * canvas.screenHeight];
        image.getRGB(pixels, 0, canvas.screenWidth, 0, 0, canvas.screenWidth, canvas.screenHeight);
        return pixels;
    }

    /** From the menu: Play, start the chosen level, two fire presses past the help screens. */
    static void startRun() {
        game();
        midlet.showStartMenu();
        settle();
        canvas.keyPressed(-5);
        canvas.keyPressed(-5);
        clearRoad();
        canvas.keyPressed(-5);
        canvas.keyPressed(-5);
    }

    /** Waits for the READY overlay to end and the run to start. */
    static void waitForRun() {
        for (int i = 0; i < 300 && !GameCanvas.running; i++) {
            sleep(10);
        }
    }

    /** A fresh run past the help screens, no traffic near, its clock stopped: the test moves it. */
    static GameCanvas handRun() {
        game();
        canvas.resetGame();
        canvas.stopTimer();
        GameCanvas.gameState = GameCanvas.stateGame;
        GameCanvas.waiting = false;
        GameCanvas.running = true;
        canvas.tapCount = 2;
        clearRoad();
        return canvas;
    }

    /** Every traffic car far above the screen. */
    static void clearRoad() {
        for (int i = 0; i < canvas.carCount; i++) {
            set(canvas.cars[i], "y", -100000);
        }
    }

    static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object owner, String name, int value) {
        try {
            field(owner, name).setInt(owner, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
