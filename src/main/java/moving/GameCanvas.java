/*
 * Runs a lane-based car game on a full-screen canvas, and passes paint, pointer and key events to
 * the intro, level-select and shop screens according to the static gameState. The constructor
 * takes the short and long screen sides and scales every image against them. It then builds the
 * road, player, HUD, obstacle and enemy-car objects, and calls resetGame, which starts a Timer
 * that runs UpdateTask every 10 ms. The static flags waiting, showReady, running and gameOver hold
 * the phase of a round; taps and keys advance them, with two help screens before play. Lane 0 and
 * lane middleLane+1 are ad banners, and choosing either one hands an ad URL to the platform.
 */
package moving;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdListener;
import unnamed.CarEnemy;
import unnamed.HudPanel;
import unnamed.ObstacleManager;
import unnamed.PlayerCar;
import unnamed.RoadRenderer;

/**
 * Implementing AdListener lets the ad loader deliver banner images and URLs through adsReceived,
 * or fall back through adsReceivedError.
 */
public final class GameCanvas extends Canvas implements AdListener {

    /**
     * Created only when sound is on at construction time; every use below checks midlet.isSoundOn
     * before calling it.
     */
    SoundManager sound;

    /**
     * Screen size captured from ScreenSize; layout and hit tests use these fields, and sizeChanged
     * compares against the same source.
     */
    public int screenWidth = ScreenSize.width;
    public int screenHeight = ScreenSize.height;

    /**
     * Set false by sizeChanged when the canvas no longer matches ScreenSize; the input handlers
     * then return at once and paint shows a message instead of the game.
     */
    private boolean sizeOk = true;

    /**
     * Steering flags read by updateCarPosition, which moves playerCar.targetX by 2 per call while
     * one of them is set.
     */
    private boolean moveLeft;
    private boolean moveRight;

    public Image backgroundImage;

    public Image car1Image;
    public Image car2Image;
    public Image car3Image;

    Midlet midlet;

    private Image scoreImage;

    /**
     * Phase flags shared as statics: waiting is set by resetGame, showReady follows the second
     * counted tap, and running is set by a tap in the play area or by reaching the middle lane;
     * paint picks the ready, pause or game-over overlay from them.
     */
    public static boolean gameOver = false;
    public static boolean showReady = false;
    public static boolean waiting = false;
    public static boolean running = false;

    /**
     * Short and long screen sides: widths are scaled from minSide and heights from maxSide, so
     * images get the same sizes in either orientation.
     */
    private int minSide;
    private int maxSide;
    public static float highScore;
    public static int coins;

    public static int distance;

    private Timer timer;

    private static Image gameOverImage;
    private static Image readyImage;
    private static Image pauseImage;

    /**
     * Must be set before cars is created at its declaration further down; instance initializers
     * run in text order, so the array gets 3 slots.
     */
    public int carCount = 3;

    public IntroScreen introScreen;

    public HudPanel hudPanel;

    private static Image helpImage;
    private static Image helpImage1;

    /**
     * 15 on screens 320 px high or less, else 0; it narrows the top and bottom tap bands and
     * shifts the score row down.
     */
    public static int yOffset;

    /**
     * Lane index: 0 is the top banner, middleLane the road and middleLane + 1 the bottom banner;
     * any lane but the middle one stops the game.
     */
    int currentLane = 1;
    private int middleLane = 1;
    /**
     * Fixed state codes set in the static block; gameState holds the active one and is shared with
     * other screens.
     */
    public static int stateGame;
    public static int stateLevelSelect;
    public static int stateIntro;
    public static int stateShop;
    public static int gameState;

    public ShopScreen shopScreen;
    /**
     * Index 0 is the top banner and index 1 the bottom one; the constructor turns these into the
     * lane range minLane..maxLane.
     */
    public static boolean[] adBannerVisible;

    private int minLane;
    private int maxLane;

    private LevelSelectScreen levelSelectScreen;

    static {

        // Starts in the game state, with both banners shown.
        yOffset = 0;

        stateGame = 1;
        stateLevelSelect = 2;
        stateIntro = 3;
        stateShop = 4;
        gameState = stateGame;

        adBannerVisible = new boolean[]{true, true};
    }

    /**
     * Order matters: components are built first, images are loaded into fields, then
     * resetComponents initialises the components, the lane range is fixed, and resetGame starts
     * the timer.
     */
    public GameCanvas(Midlet midlet) {

        setFullScreenMode(true);
        this.midlet = midlet;

        // Example: a 240x320 screen gets yOffset 15, which moves the top band's edge from y 50 up
        // to y 35.
        if (screenHeight <= 320) {

            yOffset = 15;
        } else {

            yOffset = 0;
        }

        // Landscape and portrait both give the same minSide and maxSide, so image sizes do not
        // depend on orientation.
        if (screenWidth < screenHeight) {

            minSide = screenWidth;
            maxSide = screenHeight;
        } else {

            minSide = screenHeight;
            maxSide = screenWidth;
        }

        if (midlet.isSoundOn) {
            sound = new SoundManager();
        }
        // Every component gets this canvas and reads shared images and sizes from it.
        introScreen = new IntroScreen(midlet);

        levelSelectScreen = new LevelSelectScreen(this, midlet);
        roadRenderer = new RoadRenderer(this);
        playerCar = new PlayerCar(this);
        hudPanel = new HudPanel(this);
        shopScreen = new ShopScreen(this);

        obstacleManager = new ObstacleManager(this);

        // One enemy car per slot of cars, up to carCount.
        for (int i = 0; i < carCount; i++) {
            cars[i] = new CarEnemy(this);
        }

        try {
            System.out.println("16");
            // Each load's IOException is caught and dropped, so a missing resource leaves its
            // image field null.
            backgroundImage = ImageUtil.scale(Image.createImage("/res/background.png"), minSide, maxSide);
        } catch (IOException e) {
        }

            try {
                System.out.println("17");

                roadImage = ImageUtil.scale(Image.createImage("/res/item/background/road.png"), minSide, maxSide);

                // Both side strips share the long side as height and take a fixed fraction of the
                // short side as width.
                sideImage2 = ImageUtil.scale(Image.createImage("/res/item/background/side2.png"), (int) (minSide * 0.24166666666666667), maxSide);
                sideImage1 = ImageUtil.scale(Image.createImage("/res/item/background/side1.png"), (int) (minSide * 0.24166666666666667), maxSide);
                System.out.println("18");

            } catch (IOException e) {
            }


            try {
                System.out.println("19");
                gameOverImage = ImageUtil.scale(Image.createImage("/res/item/gameOver/gameover.png"), (int) (minSide * 0.8333333333333334), (int) (maxSide * 0.3125));
                System.out.println("20");

            } catch (IOException e) {
            }

            try {
                System.out.println("21");
                // Full short side wide and one sixteenth of the long side high; with maxSide 320
                // that is 320*3/48 = 20 px.
                scoreImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/scoreimg.png"), minSide, maxSide * 3 / 48);
                System.out.println("22");

            } catch (IOException e) {
            }

            try {
                System.out.println("23");
                // help1 is shown before the first counted tap and help after it; both fill the
                // screen.
                helpImage1 = ImageUtil.scale(Image.createImage("/res/item/background/help1.png"), minSide, maxSide);
                System.out.println("24");

            } catch (IOException e) {
            }
            try {
                System.out.println("25");
                helpImage = ImageUtil.scale(Image.createImage("/res/item/background/help.png"), minSide, maxSide);
                System.out.println("26");

            } catch (IOException e) {
            }

            try {
                System.out.println("27");
                // Ready, pause and game-over overlays share one size so paint can center them the
                // same way.
                readyImage = ImageUtil.scale(Image.createImage("/res/item/gameOver/ready.png"), (int) (minSide * 0.8333333333333334), (int) (maxSide * 0.3125));
                System.out.println("28");
            } catch (IOException e) {
            }

            try {
                System.out.println("29");
                pauseImage = ImageUtil.scale(Image.createImage("/res/item/gameOver/pause.png"), (int) (minSide * 0.8333333333333334), (int) (maxSide * 0.3125));
                System.out.println("30");

            } catch (IOException e) {
            }

            System.out.println("1");
            loadCharacter2Image();

            System.out.println("2");
            loadCharacter3Image();

            System.out.println("3");
            loadCharacter1Image();

            System.out.println("4");
            loadCar1Image();

            System.out.println("5");
            loadCar2Image();
            System.out.println("6");
            loadCar3Image();

            System.out.println("7");
            loadPoliceImages();

            System.out.println("8");
            loadChopperBodyImage();

            System.out.println("9");
            loadChopperFanImage();

            System.out.println("10");
            loadCoinImage();

            System.out.println("11");
            loadCoinCollectorImage();

            System.out.println("12");
            loadMagnetImage();

            System.out.println("13");
            loadShieldStripImage();

            System.out.println("14");
            loadShieldAnimImage();

            System.out.println("15");
            // The intro screen scales its own images from the same two sides.
            introScreen.init(minSide, maxSide);

            // Loaded last; the sprite splits this image into frames.
            loadSoundSprite();
            // Runs after every image field is loaded, so each component's init sees the scaled
            // images.
            resetComponents();
            sizeOk = true;
            // Example: with both banners visible the lanes run 0..2; with both hidden minLane and
            // maxLane are both 1, so the lane never leaves the road.
            if (adBannerVisible[0]) {
                minLane = 0;
            } else {
                minLane = 1;
            }

            if (adBannerVisible[1]) {
                maxLane = middleLane + 1;
            } else {
                maxLane = middleLane;
            }

            // First round setup; this also creates the update timer.
            resetGame();


        }


    /**
     * Returns the round to its waiting phase: the help screens show again, counters clear and
     * every component resets, while the timer is kept.
     */
    public final void resetGame() {
        // Re-arms the one-time rate-me prompt that paint triggers on the next game over.
        rateMePending = 1;
        gameOver = false;
        waiting = true;
        running = false;


        moveLeft = false;

        // Each component resets its own state; the player car fields are set here directly.
        roadRenderer.reset();


        hudPanel.reset();

        // Put the player car back in the middle of its area.
        playerCar.targetX = playerCar.areaWidth / 2;
        playerCar.x = playerCar.areaWidth / 2;
        playerCar.targetY = playerCar.areaHeight / 2;
        playerCar.y = playerCar.areaHeight / 2;
        playerCar.effectActive = false;
        playerCar.effectEnding = false;
        playerCar.effectBlinking = false;


        obstacleManager.reset();


        for (int i = 0; i < carCount; i++) {
            cars[i].reset();
        }



        distance = 0;
        soundToggle = 0;

        moveRight = false;
        showReady = false;
        currentLane = 1;

        // Runs before coins is cleared, so the finished round's coin count can still replace the
        // stored high score.
        updateHighScore();
        distance = 0;
        coins = 0;
        // Zero taps brings back the first help screen; play is drawn only from the third counted
        // tap on.
        tapCount = 0;

        // The timer is created only when none exists; stopTimer clears the field so a later reset
        // starts a fresh one.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new UpdateTask(this), 10L, 10L);
        }
        // soundFlag 1 with soundToggle 0 is the sound-enabled pairing used by the toggle handlers.
        soundFlag = 1;

    }

    /**
     * Any size other than the startup size, such as after a rotation, blocks input and drawing
     * until the size matches again.
     */
    protected final void sizeChanged(int w, int h) {
        if (w == ScreenSize.width && h == ScreenSize.height) {
            sizeOk = true;
        } else {
            sizeOk = false;
        }
    }

    /**
     * Clearing all four phase flags leaves the combination paint draws as the pause overlay when
     * the canvas returns.
     */
    protected final void hideNotify() {
        super.hideNotify();
        showReady = false;
        running = false;
        gameOver = false;
        waiting = false;
        if (midlet.isSoundOn) {

            sound.stop();
        }
    }

    /**
     * Initialises each component once, after images are loaded; resetGame then resets the round
     * state.
     */
    private void resetComponents() {

        roadRenderer.init();



        playerCar.init();

        hudPanel.init();



        obstacleManager.init();


        for (int i = 0; i < carCount; i++) {
            cars[i].init();
        }
    }
    public Image character2Image;
    private void loadCharacter2Image() {
        try {
            // The width is four times sizeParam and the height is maxSide*5/32, which is 50 px
            // when maxSide is 320.
            int sizeParam = (int) (minSide * 0.09166666666666666);
            character2Image = ImageUtil.scale(Image.createImage("/res/item/gameObject/character_2.png"), sizeParam*4, maxSide * 5 / 32);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public Image character3Image;
    private void loadCharacter3Image() {
        try {
            int sizeParam = (int) (minSide * 0.09166666666666666);
            character3Image = ImageUtil.scale(Image.createImage("/res/item/gameObject/character_3.png"), sizeParam*4, maxSide * 5 / 32);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public Image character1Image;
    private void loadCharacter1Image() {
        try {
            int sizeParam = (int) (minSide * 0.09166666666666666);
            character1Image = ImageUtil.scale(Image.createImage("/res/item/gameObject/character_1.png"), sizeParam*4, maxSide * 5 / 32);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private Sprite soundSprite;
    private Image soundImage;

    private void loadSoundSprite() {
        try {
            int sizeParam = (int) (minSide * 0.13333333333333333);
            // The image is two sizeParam wide and one high, so the sprite built below has two
            // square frames.
            soundImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/sound.png"), 2*sizeParam, (int) (minSide * 0.13333333333333333));

        } catch (Exception e) {
        }

        // Frame width is half the image width, giving frames 0 and 1; paint selects them with
        // soundToggle.
        soundSprite = new Sprite(soundImage, soundImage.getWidth() / 2, soundImage.getHeight());
    }

    private void loadCar1Image() {
        try {
            car1Image = ImageUtil.scale(Image.createImage("/res/item/gameObject/car_1.png"), (int) (minSide * 0.10416666666666669), (int) (maxSide * 0.159375));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadCar2Image() {
        try {
            // Height example: maxSide 320 gives 320*45/320 = 45 px.
            car2Image = ImageUtil.scale(Image.createImage("/res/item/gameObject/car_2.png"), (int) (minSide * 0.1), maxSide * 45 / 320);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadCar3Image() {
        try {
            // Height example: maxSide 320 gives 320*120/320 = 120 px, the tallest of the three car
            // images.
            car3Image = ImageUtil.scale(Image.createImage("/res/item/gameObject/car_3.png"), (int) (minSide * 0.16666666666666663), maxSide * 120 / 320);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public Image policeCarImage;
    public Image policeLightImage;

    private void loadPoliceImages() {
        try {
            // sizeParam only sets the light image width; the police car width uses its own factor.
            int sizeParam = (int) (minSide * 0.15416666666666667);
            policeCarImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/car_police.png"), (int) (minSide * 0.0875), maxSide * 45 / 320);
            policeLightImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/police_light.png"), 2*sizeParam, maxSide * 35 / 320);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public Image chopperFanImage;

    private void loadChopperBodyImage() {
        try {
            chopperBodyImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/chopper_body.png"), (int) (minSide * 0.05833333333333333), (int) (maxSide * 0.25625));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public Image coinImage;
    public Image coinCollectorImage;

    private void loadCoinImage() {
        try {
            int sizeParam = (int) (minSide * 0.05);
            // Four sizeParam wide; the height is a fixed fraction of the long side.
            coinImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/coin.png"), sizeParam*4, (int) (maxSide * 0.0375));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void loadCoinCollectorImage() {
        try {
            int sizeParam = (int) (minSide * 0.2041666666666667);
            coinCollectorImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/coin_collector.png"), sizeParam*4, (int) (maxSide * 0.153125));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public Image shieldAnimImage;

    private void loadShieldAnimImage() {
        try {
            int sizeParam = (int) (minSide * 0.3333333333333333);
            shieldAnimImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/shield_anim.png"), sizeParam*4, (int) (maxSide * 0.19375));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public Image magnetStripImage;

    private void loadMagnetImage() {
        try {
            // Integer arithmetic: minSide 240 gives 15, so the strip is 60 px wide, and maxSide
            // 320 gives 15 px high.
            int sizeParam = minSide * 15 / 240;
            magnetStripImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/magnet_strip.png"), sizeParam*4, maxSide * 15 / 320);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public Image shieldStripImage;

    private void loadShieldStripImage() {
        try {
            int sizeParam = (int) (minSide * 0.07083333333333333);
            shieldStripImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/shield_strip.png"), sizeParam*4, maxSide * 15 / 320);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public Image chopperBodyImage;

    private void loadChopperFanImage() {
        try {
            int sizeParam = (int) (minSide * 0.2);
            chopperFanImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/chopper_fan.png"), 2*sizeParam, (int) (maxSide * 0.15));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts taps in the play area and road lane selections: 0 shows help1, 1 shows help, and 2 or
     * more draws the game.
     */
    public int tapCount = 0;

    /**
     * In the game state the vertical bands decide the action: top band selects the top banner
     * lane, bottom band right of the sound icon selects the bottom one, the shop button resets and
     * opens the shop, and the middle band drives the phase and steering.
     */
    protected final void pointerPressed(int x, int y) {

        if (!sizeOk) {
            return;
        }

        if(gameState == stateGame){
        // Only taps between the two banner bands are counted, and the count comes before the
        // checks below, so the second such tap already sees tapCount 2.
        if (x < screenWidth && y > 50 - yOffset && y < screenHeight - 50+ yOffset) {
            tapCount++;

        }
        // Leaving for the shop resets the round first, so returning starts at the help screens.
        if (ImageUtil.onShopButton(x, y)) {

            resetGame();
            gameState = stateShop;
            if (midlet.isSoundOn) {
                sound.stop();
            }

        }else if( y>= screenHeight - 50 + yOffset && x>soundSprite.getWidth() ){
            // changeLane treats this lane as a banner: the game stops and the ad URL opens.
            currentLane = middleLane+1;
            changeLane();
        }else if( y<50 - yOffset){
            currentLane = 0;
            changeLane();
        } else if (tapCount > 1 && waiting) {
            // Example: from a fresh reset the first tap makes tapCount 1 and changes nothing else,
            // and the second makes it 2, which moves waiting to showReady.
            waiting = false;
            showReady = true;
        } else if (!gameOver && !waiting
                && !showReady) {
            // A tap during play returns the lane to the road, resumes running and steers toward
            // the tapped half; pointerReleased clears the steering.
            currentLane = 1;
            running = true;

            // Music starts only if the sound icon is enabled and the help screens are past.
            if (midlet.isSoundOn && soundFlag ==1 ) {
                if (tapCount > 1) {
                     sound.play();

                }

            }

            if (screenWidth / 2 > x) {
                moveLeft = true;
            } else {
                moveRight = true;
            }
        }
        // serviceRepaints makes the new frame draw before this handler returns.
        repaint();
        serviceRepaints();
        }else if (gameState == stateIntro) {
            introScreen.pointerPressed(x, y);

    }else if (gameState == stateLevelSelect) {

         levelSelectScreen.pointerPressed(x, y);

    } else if (gameState == stateShop) {

        shopScreen.pointerPressed(x, y);
    }


    }

    /**
     * soundToggle is the icon frame (0 on, 1 off) and soundFlag its inverse (1 allows play); the
     * handlers change them together.
     */
    private int soundToggle = 0;
    public int soundFlag  = 1;

    /**
     * Ends steering during play, lets the shop handle releases, and in the game state toggles
     * sound when the release lands on the icon.
     */
    protected final void pointerReleased(int x, int y) {

        if (!sizeOk) {
            return;
        }


        if (running) {
            moveRight = false;
            moveLeft = false;
        }

        if (gameState == stateShop) {
            System.out.println("in release");

            shopScreen.pointerReleased(x, y);

        }else if(gameState == stateGame){

            // The soundToggle test in each branch means one release flips the state only once; the
            // icon's bounds come from where paint last placed the sprite.
            if (x > soundSprite.getX() && x < soundSprite.getX() + soundSprite.getWidth() && soundToggle == 0 ) {
                if (y > soundSprite.getY() && y < soundSprite.getY() + soundSprite.getHeight()) {
                    soundToggle = 1;
                     soundFlag = 0;

                     if(midlet.isSoundOn)
                       sound.stop();
                }
            } else if (x > soundSprite.getX() && x < soundSprite.getX() + soundSprite.getWidth() && soundToggle == 1 ) {
                if (y > soundSprite.getY() && y < soundSprite.getY() + soundSprite.getHeight()) {
                    soundToggle = 0;
                    soundFlag = 1;

                    if( midlet.isSoundOn && soundFlag ==1 )
                       sound.play();
                }
            }
        }


    }

    /**
     * Drags are ignored; steering comes only from press and release.
     */
    protected final void pointerDragged(int x, int y) {
    }
    public RoadRenderer roadRenderer;
    public PlayerCar playerCar;
    public Image roadImage;
    public Image sideImage2;
    public Image sideImage1;

    ObstacleManager obstacleManager;
    /**
     * Sized by carCount when the canvas is built; loops elsewhere index it with the same count.
     */
    public CarEnemy cars[] = new CarEnemy[carCount];

    protected final void paint(Graphics g) {

        if (!sizeOk) {
            // Stops the game while the size is wrong.
            running = false;
            // Uses the live canvas size, since screenWidth and screenHeight no longer match it.
            int width = getWidth(), height = getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, width, height);

            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", width / 2, 55, Graphics.HCENTER | Graphics.TOP);
            g.drawString("is not supported", width / 2, 75, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please switch back to", width / 2, 95, Graphics.HCENTER | Graphics.TOP);
            g.drawString("previous screen orientation", width / 2, 115, Graphics.HCENTER | Graphics.TOP);
            return;
        }

        g.setColor(25, 25, 25);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Clips drawing to the fixed game area.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);


         if (gameState == stateShop) {

            shopScreen.paint(g);
            paintShopButton(g);
        } else if (gameState == stateGame) {

            // The two help images replace the whole game view until tapCount exceeds 1.
            if(tapCount == 0){
            g.drawImage(helpImage1, 0, 0, Graphics.TOP | Graphics.LEFT);


            }else if(tapCount == 1)
            {
            g.drawImage(helpImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            }else{


            // Draw order sets layering: road, enemy cars, road overlay, player, HUD, obstacles,
            // then the score strip on top.
            roadRenderer.paint(g);

            for (int i = 0; i < carCount; i++) {
                cars[i].paint(g);
            }
            roadRenderer.paintOverlay(g);
             playerCar.paint(g);
            hudPanel.paint(g);
            obstacleManager.paint(g);


            g.drawImage(scoreImage, 0, yOffset + 50, Graphics.TOP | Graphics.LEFT);
            // Distance sits three quarters across and coins one twelfth across, both 2 px below
            // the top of the score image.
            g.drawString("       " + distance, (3 * screenWidth) / 4, yOffset + 50 + 2, Graphics.TOP | Graphics.LEFT);
            g.drawString("        " + coins, screenWidth / 12, yOffset + 50 + 2, Graphics.TOP | Graphics.LEFT);
                // Checked every frame while play is drawn, so the stored high score follows the
                // coin count during the round.
                updateHighScore();
            }

            // Overlay choice: ready, paused (all flags clear) or game over.
            if (showReady && !waiting) {
                g.drawImage(readyImage, screenWidth / 2, screenHeight / 2 - readyImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (!showReady && !running && !gameOver
                    && !waiting) {

                // All four flags clear, the state hideNotify leaves, counts as paused.
                g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2 - pauseImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

            } else if (gameOver) {

                // rateMePending makes checkRateMe run once per game over; resetGame sets it back
                // to 1.
                g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2 + screenHeight / 16 - gameOverImage.getHeight() / 8, Graphics.HCENTER | Graphics.VCENTER);

                if (rateMePending == 1) {
                    midlet.checkRateMe();
                    rateMePending = 0;
                }
            }
            g.setColor(255, 255, 255);
            paintAdBanners(g);
            paintShopButton(g);

            // The sound icon appears only once the help screens are past, at the bottom-left
            // corner.
            if(tapCount>1){
                soundSprite.setFrame(soundToggle);
                soundSprite.setPosition(0, screenHeight - soundSprite.getHeight());
                soundSprite.paint(g);


            }
        } else if (gameState == stateLevelSelect) {

            levelSelectScreen.paint(g);
            paintAdBanners(g);
            paintShopButton(g);

        } else if (gameState == stateIntro) {
            // Centred background behind the intro screen.
            g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            introScreen.paint(g);
        }


    }

    /**
     * Any exception ends the banner drawing for this frame without failing paint.
     */
    private void paintAdBanners(Graphics graphics) {


        try {
            // Highlight the ad banner of the selected outer lane.
            if (currentLane == 0) {
                // Highlights are drawn before the banners: the top one is a 2 px bar just below
                // the top banner, and the bottom one begins 2 px above the bottom banner.
                graphics.setColor(246, 234, 46);
                graphics.fillRect(0, 50 - AdData.adOffset, AdData.bottomAdImage.getWidth(), 2);
            }
            if (currentLane == middleLane + 1) {
                graphics.setColor(246, 234, 46);
                graphics.fillRect(0, screenHeight - 50 - 2 + AdData.adOffset, AdData.topAdImage.getWidth(), AdData.topAdImage.getHeight());
            }
            if (adBannerVisible[0]) {
                // The top banner sits just above 50 - adOffset, while the bottom one hangs from
                // screenHeight - 50 + adOffset.
                graphics.drawImage(AdData.topAdImage, 0, 50 - AdData.adOffset, Graphics.BOTTOM | Graphics.LEFT);
            }
            if (adBannerVisible[1]) {
                graphics.drawImage(AdData.bottomAdImage, 0, screenHeight - 50 + AdData.adOffset, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Anchored to the bottom-right corner in every state that shows it.
     */
    private void paintShopButton(Graphics g) {

        g.drawImage(ImageUtil.shopButtonImage, screenWidth - ImageUtil.shopButtonImage.getWidth(), screenHeight - ImageUtil.shopButtonImage.getHeight(), Graphics.TOP | Graphics.LEFT);

    }
    /**
     * Loads the stored value, keeping the old static one if the text does not parse, then saves
     * coins when it matches or beats the stored value. Example: stored "12.0" with 15 coins saves
     * "15.0".
     */
    private static void updateHighScore() {
        String txt = PrefStore.get("HighScore");

                // An empty stored string counts as no score, so the check below will save the
                // current coins.
                if (txt.length() == 0) {
                highScore = 0;
            } else {
                try {
                    highScore = Float.parseFloat(txt);

                } catch (NumberFormatException e) {
                }
            }
        if (highScore <= coins || highScore == 0) {

            highScore = coins;
            PrefStore.put("HighScore", "" + highScore);

        }


    } private int rateMePending;

    /**
     * In the game state the key codes pick the action; other states pass the key on, and every key
     * leads to a repaint.
     */
    protected final void keyPressed(int keyCode) {

        if (!sizeOk) {
            return;
        }

        if (gameState == stateGame) {


            switch (keyCode) {

                case -7:
                    midlet.showStartMenu();
                    break;

                case -5:
                    // Acts on the lane already selected, so this key opens an ad when a banner
                    // lane is chosen.
                    changeLane();
                    break;


                case -3:
                    moveLeft = true;

                    if (running) {
                        moveLeft = true;
                        moveRight = false;
                    }
                    break;
                case -4:
                    moveRight = true;

                    if (running) {
                        moveLeft = false;
                        moveRight = true;

                    }
                    break;

                case Canvas.KEY_NUM4:
                    moveLeft = true;

                    break;

                case Canvas.KEY_NUM6:
                    moveRight = true;
                    break;


                // Lane moves down one index, and running is true only when it lands on the middle
                // lane. Example with lanes 0..2: from 0 it goes to -1, stops play, then wraps to
                // 2.
                case -1:
                    currentLane--;
                    if (currentLane != middleLane) {
                        running = false;
                        if (midlet.isSoundOn) {
                            sound.stop();
                        }
                    }
                    if (currentLane == middleLane) {
                        running = true;
                        if (midlet.isSoundOn &&  soundFlag ==1 ) {
                             sound.play();
                        }
                    }
                    if (currentLane < minLane) {
                        currentLane = maxLane;
                    }
                    break;

                // Mirror of the case above: the lane moves up, and past maxLane it wraps to
                // minLane.
                case -2:
                    currentLane++;
                    if (currentLane != middleLane) {
                        running = false;
                        if (midlet.isSoundOn) {
                            sound.stop();
                        }
                    }
                    if (currentLane == middleLane) {
                        running = true;
                        if (midlet.isSoundOn &&  soundFlag ==1 ) {
                            sound.play();
                        }
                    }
                    if (currentLane > maxLane) {
                        currentLane = minLane;
                    }

                    break;

            }
        } else if (gameState == stateLevelSelect) {

            levelSelectScreen.keyPressed(keyCode);
        } else if (gameState == stateIntro) {

            introScreen.keyPressed(keyCode);
        } else if (gameState == stateShop) {

            shopScreen.keyPressed(keyCode);
        }
        repaint();
    }

    /**
     * Repaints and waits until the frame is drawn.
     */
    public final void refresh() {

        repaint();
        serviceRepaints();
    }

    /**
     * Nulling the field lets the next resetGame schedule a new timer.
     */
    public final void stopTimer() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    static void showLevelSelect() {
        gameState = stateLevelSelect;
    }

    /**
     * The number-key and sound-key cases run in any state; the state branch after them handles the
     * other keys.
     */
    protected final void keyReleased(int keyCode) {

        if (!sizeOk) {
            return;
        }

        switch (keyCode) {
            case Canvas.KEY_NUM4:
                moveLeft = false;
                break;

            case Canvas.KEY_NUM6:
                moveRight = false;
                break;

            case -6:
                 // Only flips the icon state and play permission; unlike the pointer toggle, it
                 // neither stops nor starts sound here.
                 if (soundToggle == 0) {
                    soundToggle = 1;
                     soundFlag = 0;


                } else if (soundToggle == 1) {
                    soundToggle = 0;
                    soundFlag = 1;
                }
                break;
        }

        if (gameState == stateGame) {
            if (keyCode == -4 || keyCode == -3) {
                moveRight = false;
                moveLeft = false;
            }
        } else if (gameState == stateShop) {

            // Static call on ShopScreen, not on the shopScreen instance.
            ShopScreen.keyReleased(keyCode);
        }
    }

    /**
     * targetX moves 2 px per call while steering, and x trails it by one step per call. When x
     * equals targetX, the increment and decrement cancel; above it, x drops by one.
     */
    public final void updateCarPosition() {
        if (moveLeft) {
            if (playerCar.targetX >= 0) {
                playerCar.targetX -= 2;
            }
        }
        if (moveRight) {
            // The right limit keeps the car's image width inside the screen.
            if (playerCar.targetX <= screenWidth - playerCar.image.getWidth()) {
                playerCar.targetX += 2;
            }
        }
        if (playerCar.x <= playerCar.targetX) {
            playerCar.x++;
        }
        if (playerCar.x >= playerCar.targetX) {
            playerCar.x--;
        }
    }

    /**
     * Shared lane action for key and banner-band input. Either outer lane stops play and calls
     * openTopAdUrl; the road lane counts a tap and advances the phase the same way a play-area tap
     * does.
     */
    private void changeLane() {
                // The outer lanes hold the ad banners.
                if (currentLane == 0) {
                    running = false;
                    openTopAdUrl();
                } else if (currentLane == middleLane + 1) {
                    running = false;
                    openTopAdUrl();
                } else {
                    tapCount++;
                    if (tapCount > 1 && waiting) {
                        waiting = false;
                        showReady = true;
                    } else if (!waiting && !showReady) {
                        running = true;
                    }

                }
    }

    /**
     * Sound stops before the platform request; any exception from the request is dropped.
     */
    final void openTopAdUrl() {
        if (midlet.isSoundOn) {
            sound.stop();
        }
        try {

            midlet.platformRequest(AdData.topAdUrl);
        } catch (Exception e) {
        }

    }

    final void openBottomAdUrl() {
        if (midlet.isSoundOn) {
            sound.stop();
        }

        try {

            midlet.platformRequest(AdData.bottomAdUrl);
        } catch (Exception e) {
        }

    }
 /**
  * Element 0 is the image and element 1 the URL; both banners get the same pair, and a null image
  * is replaced by the default image and fallback URL.
  */
 public final void adsReceived(Vector vector) {

            AdData.bottomAdImage = (Image) vector.elementAt(0);
            AdData.bottomAdUrl = (String) vector.elementAt(1);

            AdData.topAdImage = (Image) vector.elementAt(0);
            AdData.topAdUrl = (String) vector.elementAt(1);
            if( AdData.bottomAdImage == null)
            {
            AdData.bottomAdImage = AdData.defaultAdImage;
            AdData.bottomAdUrl = "http://www.developer.example/";

           }

           if( AdData.topAdImage == null)
           {
            AdData.topAdImage = AdData.defaultAdImage;

            AdData.topAdUrl = "http://www.developer.example/";
           }

            repaint();
        }

    /**
     * The error code is not used; both banners fall back to the default image and fallback URL.
     */
    public final void adsReceivedError(int errorCode) {

        try{
        AdData.bottomAdImage = AdData.defaultAdImage;
        AdData.bottomAdUrl = "http://www.developer.example/";

        AdData.topAdImage = AdData.defaultAdImage;

        AdData.topAdUrl = "http://www.developer.example/";

        }catch(Exception e){
            e.printStackTrace();
        }


    }

}
