/*
 * These tests cover the sound toggle with no audio device, saving the high score, and the ad
 * banners fed in by system properties. Static fields are set by hand and checked again after
 * Phone.fresh starts the game over.
 */
package moving;

import static org.junit.Assert.*;

import org.junit.Test;

public class SoundStoreAdsTest {

    @Test
    public void withoutAnAudioDeviceTheGameRunsAndMuteStillFlips() {
        GameCanvas canvas = Phone.handRun();
        assertTrue(Phone.midlet.isSoundOn);
        // Each release of -6 flips soundFlag between 1 and 0. A release at the bottom-left corner
        // flips it the same way.
        canvas.keyReleased(-6);
        assertEquals(0, canvas.soundFlag);
        canvas.keyReleased(-6);
        assertEquals(1, canvas.soundFlag);
        Phone.frame();
        canvas.pointerReleased(5, canvas.screenHeight - 5);
        assertEquals(0, canvas.soundFlag);
        canvas.pointerReleased(5, canvas.screenHeight - 5);
        assertEquals(1, canvas.soundFlag);
    }

    @Test
    public void theBestCoinCountSurvivesARestart() {
        Phone.handRun();
        // A key that was never stored reads back as an empty string.
        assertEquals("", PrefStore.get("NeverStored"));
        GameCanvas.coins = 1000;
        Phone.frame();
        // Drawing a frame saves the 1000 coins as the text "1000.0". Phone.fresh reads that back
        // into highScore, which is cast to int for the check.
        assertEquals("1000.0", PrefStore.get("HighScore"));
        GameCanvas.highScore = 0;
        GameCanvas.coins = 0;
        Phone.fresh();
        assertEquals(1000, (int) GameCanvas.highScore);
    }

    @Test
    public void bannersComeFromTheAdSettingsAndOpenTheirUrl() {
        // The banner property points at a test image, so the ad stub returns that image, 4 pixels
        // wide, with the example URL.
        System.setProperty("ad.banner", getClass().getResource("/res/shop.png").getFile());
        System.setProperty("ad.url", "http://ads.example/banner");
        GameCanvas canvas = Phone.fresh();
        assertEquals(4, AdData.topAdImage.getWidth());
        Phone.messages.removeAllElements();
        GameCanvas.showLevelSelect();
        // The ad URL must be opened exactly three times: by the top and bottom banners on level
        // select and by -1 then -5 in a run. Splitting the log on the URL counts these opens.
        canvas.pointerPressed(100, 5);
        canvas.pointerPressed(100, canvas.screenHeight - 5);
        Phone.handRun();
        canvas.keyPressed(-1);
        canvas.keyPressed(-5);
        Phone.sleep(300);
        assertEquals(3, Phone.messages.toString().split("http://ads.example/banner").length - 1);

        // Without ad.banner the stub reports an error, so the default image and the developer URL
        // are used.
        System.clearProperty("ad.banner");
        Phone.fresh();
        assertSame(AdData.defaultAdImage, AdData.topAdImage);
        assertEquals(AdData.developerUrl, AdData.topAdUrl);
    }
}
