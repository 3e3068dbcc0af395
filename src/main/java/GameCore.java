import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas of the game. Owns the game data, the menu and the play screen, runs the loop
 * that updates and repaints the current screen, and turns the phone's keys into the codes the
 * screens test: 300 up, 301 down, 302 left, 303 right, 299 fire, 304 and 305 the soft keys.
 */
public final class GameCore extends Canvas implements Runnable {

	public MonsterPolice midlet;
	public GameData data;
	public GameScreen menu;
	public PlayScreen play;
	/** The screen shown now; null once the MIDlet is destroyed. */
	public BaseScreen current;
	/** Keeps the loop running until destroyApp clears it. */
	public boolean running = true;
	/** Set by beginGame: the play screen takes over after the menu's loading frame. */
	private boolean starting = false;

	/**
	 * Sound is set up and GameData made before either screen, since PlayScreen's constructor takes
	 * core.data.
	 */
	public GameCore(MonsterPolice midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		MonsterPolice.initSound();
		data = new GameData();
		// Built before GameScreen: its BaseScreen constructor sets centerX, which GameScreen copies
		// into its own centerX when its class loads.
		play = new PlayScreen(this);
		menu = new GameScreen(this);
		menu.loadImages();
		// A game left under way is resumed from its own record, if that can be read.
		if (menu.loadState() && data.gameUnderWay) data.gameUnderWay = data.load();
		current = menu;
		menu.show();
		new Thread(this).start();
	}

	public void run() {
		while (running) {
			// current and starting are read once per pass. After beginGame the menu gets one more
			// update and paint, its loading frame, before play takes over.
			BaseScreen screen = current;
			boolean begin = starting;
			if (screen != null) {
				screen.update();
				repaint();
				// Blocks until the paint is done, so the switch below and the next update never
				// run during a paint.
				serviceRepaints();
			}
			if (begin) {
				starting = false;
				play.show();
				current = play;
			}
			try {
				// About ten passes a second; GameData.ticks / 10 is taken as seconds.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Hides the menu; the loop shows the play screen once the loading frame is painted. */
	public void beginGame(GameData gameData) {
		menu.hide();
		play.data = gameData;
		starting = true;
	}

	public void exitGame() {
		midlet.destroyApp(true);
	}

	/** Fills the array with "/name0.png", "/name1.png" and so on. */
	public void loadImageSet(String name, Image[] into) {
		// A missing image leaves its slot null and the rest still load.
		for (int i = 0; i < into.length; i++)
			try {
				into[i] = Image.createImage("/" + name + i + ".png");
			} catch (Exception e) {
				System.out.println("ZONK PRZY WCZYTYWANIU OBRAZKA " + name + i);
			}
	}

	protected void paint(Graphics g) {
		BaseScreen screen = current;
		// MenuPage.paint leaves the Graphics translated, so each paint starts from the origin.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		if (screen != null) screen.paint(g);
	}

	protected void keyPressed(int keyCode) {
		BaseScreen screen = current;
		// Keys that reach the canvas after destroyApp are ignored.
		if (screen != null) screen.keyPressed(gameKey(keyCode));
	}

	protected void keyReleased(int keyCode) {
		BaseScreen screen = current;
		if (screen != null) screen.keyReleased(gameKey(keyCode));
	}

	/**
	 * The soft keys are matched by raw code before game actions. A key with no game action is
	 * passed on unchanged.
	 */
	private int gameKey(int keyCode) {
		if (keyCode == -6) return 304;
		if (keyCode == -7) return 305;
		switch (getGameAction(keyCode)) {
		case UP:
			return 300;
		case DOWN:
			return 301;
		case LEFT:
			return 302;
		case RIGHT:
			return 303;
		case FIRE:
			return 299;
		}
		return keyCode;
	}
}
