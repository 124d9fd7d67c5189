package moving;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdServer;

/** The start: asks about sound, builds the canvas, asks for ad banners and opens the menu. */
public final class Midlet extends MIDlet implements CommandListener {

    boolean isSoundOn;

    private GameCanvas canvas;
    private boolean rateMeAsked;

    final Command yes = new Command("Yes", Command.OK, 1);
    final Command no = new Command("No", Command.CANCEL, 1);
    private Alert soundQuestion;

    protected void startApp() {
        if (canvas != null) {
            Display.getDisplay(this).setCurrent(canvas);
        } else if (soundQuestion == null) {
            soundQuestion = ask("Play with sound?");
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stopTimer();
        }
    }

    private Alert ask(String question) {
        Alert alert = new Alert(null, question, null, AlertType.CONFIRMATION);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(yes);
        alert.addCommand(no);
        alert.setCommandListener(this);
        Display.getDisplay(this).setCurrent(alert);
        return alert;
    }

    public void commandAction(Command command, Displayable displayable) {
        if (displayable == soundQuestion) {
            isSoundOn = command == yes;
            canvas = new GameCanvas(this);
            AdServer.requestAds(canvas);
            showStartMenu();
            return;
        }
        // The rate-me question.
        if (command == yes) {
            PrefStore.put("RateMe", "yes");
            try {
                platformRequest(AdData.developerUrl);
            } catch (ConnectionNotFoundException e) {
            }
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    /** The canvas goes to the menu, the run and its sound stop, and the canvas is shown. */
    void showStartMenu() {
        GameCanvas.gameState = GameCanvas.stateIntro;
        GameCanvas.running = false;
        if (isSoundOn) {
            canvas.sound.stop();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    /** At the first game over of each launch, asks for a rating unless the player already agreed. */
    void checkRateMe() {
        if (!rateMeAsked && PrefStore.get("RateMe").length() == 0) {
            rateMeAsked = true;
            ask("Rate this game?");
        }
    }

    /** The menu's Exit. */
    void quit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
