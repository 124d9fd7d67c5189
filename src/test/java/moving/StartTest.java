/*
 * These tests cover start-up: the sound question, the intro screen and its size, the screen shown
 * in landscape, pixel scaling and exit. They launch or reset the game through Phone and check the
 * screen shown, the static state and sampled pixels.
 */
package moving;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void asksAboutSoundThenShowsTheMenu() {
        Alert question = Phone.launch();
        assertEquals("Play with sound?", question.getString());
        // Saying no turns sound off and shows the 240×320 intro with no sound object made.
        Phone.answer(question, false);
        GameCanvas canvas = (GameCanvas) Phone.shown(GameCanvas.class);
        assertFalse(Phone.midlet.isSoundOn);
        assertEquals(GameCanvas.stateIntro, GameCanvas.gameState);
        assertEquals(240, canvas.screenWidth);
        assertEquals(320, canvas.screenHeight);
        Phone.canvas = canvas;
        assertEquals(0xff2e7d32, Phone.frame()[0]);
        assertNull(canvas.sound);
    }

    @Test
    public void anotherSizeShowsTheOrientationMessageAndBlocksInput() {
        GameCanvas canvas = Phone.game();
        Phone.midlet.showStartMenu();
        // At 320×240 a dark message covers the screen and -5 is ignored. Going back to 240×320
        // brings the intro back.
        canvas.sizeChanged(320, 240);
        assertEquals(0xff191919, Phone.frame()[0]);
        canvas.keyPressed(-5);
        assertEquals(GameCanvas.stateIntro, GameCanvas.gameState);
        canvas.sizeChanged(240, 320);
        assertEquals(0xff2e7d32, Phone.frame()[0]);
    }

    @Test
    public void scaleStretchesEachPixelAndKeepsTransparency() {
        Image source = Image.createRGBImage(new int[]{0x00000000, 0xffff0000}, 2, 1, true);
        int[] pixels = new int[8];
        ImageUtil.scale(source, 4, 2).getRGB(pixels, 0, 4, 0, 0, 4, 2);
        // Scaling the 2×1 image to 4×2 turns each source pixel into a 2×2 block, and the
        // transparent pixel keeps alpha 0.
        assertArrayEquals(new int[]{0, 0, 0xffff0000, 0xffff0000, 0, 0, 0xffff0000, 0xffff0000}, pixels);
    }

    @Test
    public void exitStopsTheClockAndEndsTheMidlet() {
        GameCanvas canvas = Phone.game();
        Phone.midlet.showStartMenu();
        // One press down from the first entry, then -5, picks the entry under Play. The timer must
        // end up null and the MIDlet must no longer be current.
        canvas.keyPressed(-2);
        canvas.keyPressed(-5);
        assertNull(Phone.get(canvas, "timer"));
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
