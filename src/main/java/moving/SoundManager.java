package moving;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Loops the game's music through an MMAPI Player. Where the player cannot be opened (no audio
 * device) the game carries on silent.
 */
final class SoundManager {

    private Player player;

    SoundManager() {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/res/music.wav"), "audio/x-wav");
            player.setLoopCount(-1);
            player.prefetch();
        } catch (Exception e) {
            player = null;
        }
    }

    void play() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (MediaException e) {
        }
    }

    void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (MediaException e) {
        }
    }
}
