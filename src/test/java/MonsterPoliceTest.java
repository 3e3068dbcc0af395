/*
 * Drives the MIDlet that MicroEmulator's headless mode starts, pressing raw key codes into
 * GameCore.keyPressed so they pass through its own key mapping, and checks the static state of the
 * menus, the game data and the sound players. Each test begins with start(false), which launches a
 * new MIDlet, waits until it has a canvas, resets the statics that outlive a start, and wraps the
 * emulated device in a proxy that counts vibrations. Helpers share the static core, so they only
 * work after start has run. The two save tests call start(true) to read back the records the first
 * start wrote.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/**
 * The jobs of the menus and of play, run on the MIDlet that MicroEmulator's headless mode starts,
 * through GameCore's own key handling. Record stores are files under a home of the tests' own, so
 * that a second start reads what the first one saved.
 */
public class MonsterPoliceTest {

	/**
	 * The soft key codes -6 and -7 are the ones gameKey turns into 304 and 305 directly; the
	 * others go through the device's getGameAction.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	static final File home = new File("target/test-home");
	static GameCore core;
	static int vibrations;

	@BeforeClass
	public static void useOwnHome() {
		// Set before the first start, so every record file the MIDlet writes lands under home.
		System.setProperty("user.home", home.getAbsolutePath());
	}

	/** Ends the MIDlet that runs, then starts a new one, with the records kept or a new phone. */
	static void start(boolean keepRecords) throws Exception {
		// Skipped when the MIDlet already ended itself, as after the exit item, whose destroyApp
		// leaves screen null.
		if (MonsterPolice.instance != null && MonsterPolice.instance.screen != null)
			MonsterPolice.instance.destroyApp(true);
		if (!keepRecords) {
			// Deleting the records makes the next start behave like a new phone.
			delete(home);
		}
		// GameScreen's class is first loaded by the MIDlet itself, as on a phone.
		if (!keepRecords && MonsterPolice.instance != null) {
			// The MIDlet runs on the system class loader, so these statics keep their values
			// across starts in one JVM; they are reset only after an earlier start, since the
			// first start gets them from class loading. The value 1000 matches GameData's "no time
			// yet".
			GameScreen.level = 1;
			GameData.bestTimes = new int[2][10];
			for (int i = 0; i < 10; i++)
				GameData.bestTimes[0][i] = GameData.bestTimes[1][i] = 1000;
			GameData.totals = new int[2];
		}
		// Cleared so the wait below sees the new MIDlet, not the old one.
		MonsterPolice.instance = null;
		new Thread(() -> Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "MonsterPolice" })).start();
		// Gives the MIDlet up to 200 × 50 ms, ten seconds, to build its canvas.
		for (int i = 0; i < 200 && (MonsterPolice.instance == null || MonsterPolice.instance.screen == null); i++)
			Thread.sleep(50);
		core = MonsterPolice.instance.screen;
		Device device = DeviceFactory.getDevice();
		vibrations = 0;
		// Wrapping only a device that is not yet a proxy keeps later starts from nesting proxies
		// and counting each vibration twice.
		if (!Proxy.isProxyClass(device.getClass()))
			DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] { Device.class },
				(proxy, method, args) -> {
					if (method.getName().equals("vibrate")) vibrations++;
					// Every call goes on to the real device; only vibrate is counted.
					return method.invoke(device, args);
				}));
	}

	static void delete(File file) {
		File[] files = file.listFiles();
		// Contents go first because File.delete fails on a folder that is not empty; listFiles
		// gives null for a plain or missing file.
		if (files != null) for (File f : files) delete(f);
		file.delete();
	}

	static void keys(int... codes) {
		for (int code : codes)
			core.keyPressed(code);
	}

	/** Starts a new phone and passes the splash and the intro with a key each. */
	static void toMainMenu() throws Exception {
		start(false);
		keys(FIRE, FIRE);
	}

	static void waitFor(BaseScreen screen) throws Exception {
		for (int i = 0; i < 100 && core.current != screen; i++)
			Thread.sleep(50);
		assertSame(screen, core.current);
	}

	static boolean playing(int sound) {
		return MonsterPolice.players[sound].getState() == Player.STARTED;
	}

	static int[] pixels(int x, int y, int width, int height) {
		// Paints the menu off screen on the test thread, then reads the rectangle's ARGB pixels
		// row by row.
		Image image = Image.createImage(176, 220);
		core.menu.paint(image.getGraphics());
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, x, y, width, height);
		return rgb;
	}

	@Test
	public void startShowsSplashThenIntroThenTheCentredMenuWithItsMusic() throws Exception {
		start(false);
		assertTrue(core.menu.showingSplash);
		assertTrue(playing(0));
		keys(FIRE);
		assertFalse(core.menu.showingSplash);
		assertTrue(core.menu.showingIntro);
		// The intro ends by itself, with no key.
		for (int i = 0; i < 100 && core.menu.showingIntro; i++)
			Thread.sleep(50);
		assertFalse(core.menu.showingIntro);
		assertSame(GameScreen.mainMenu, GameScreen.currentMenu);
		// 88 is half of the 176-pixel width the play screen clips to.
		assertEquals(88, GameScreen.centerX);
	}

	@Test
	public void menusWrapOpenTheChosenPageAndGoBack() throws Exception {
		toMainMenu();
		keys(UP);
		// UP from the first of five items wraps to the last, index 4; two DOWNs then go 4 to 0 to
		// 1.
		assertEquals(4, GameScreen.mainMenu.selected);
		keys(DOWN, DOWN);
		assertEquals(1, GameScreen.mainMenu.selected);
		keys(FIRE);
		assertSame(GameScreen.settingsMenu, GameScreen.currentMenu);
		keys(SOFT_RIGHT);
		assertSame(GameScreen.mainMenu, GameScreen.currentMenu);
		keys(SOFT_RIGHT);
		assertEquals(4, GameScreen.mainMenu.selected);
		// The game menu: continue is disabled with no game under way, and ignores confirm.
		keys(DOWN, SOFT_LEFT);
		assertSame(GameScreen.gameMenu, GameScreen.currentMenu);
		keys(UP, FIRE);
		assertSame(GameScreen.gameMenu, GameScreen.currentMenu);
		assertSame(core.menu, core.current);
	}

	@Test
	public void settingsChangeSoundOffSilencesAllAndVibrationBackOnVibrates() throws Exception {
		toMainMenu();
		keys(DOWN, FIRE, RIGHT);
		assertEquals(1, GameScreen.sfxCounter.index);
		// With sound set off, no player from 0 to 6 may start.
		MonsterPolice.playSound(3);
		for (int i = 0; i <= 6; i++)
			assertFalse(playing(i));
		keys(FIRE);
		assertEquals(0, GameScreen.sfxCounter.index);
		assertTrue(playing(0));
		keys(DOWN, RIGHT);
		assertEquals(1, GameScreen.vibrateCounter.index);
		// Switching vibration off does not vibrate; switching it back on vibrates once.
		assertEquals(0, vibrations);
		keys(LEFT);
		assertEquals(0, GameScreen.vibrateCounter.index);
		assertEquals(1, vibrations);
		keys(DOWN, FIRE);
		assertEquals(1, GameScreen.levelCounter.index);
	}

	@Test
	public void scrollPagesScrollWithinTheirRowsAndReturn() throws Exception {
		toMainMenu();
		keys(DOWN, DOWN, DOWN, FIRE);
		assertSame(GameScreen.aboutPage, GameScreen.currentMenu);
		keys(UP);
		assertEquals(0, GameScreen.aboutPage.offset);
		keys(FIRE);
		assertSame(GameScreen.mainMenu, GameScreen.currentMenu);
		// Info menu, rules: over 7 rows, so it scrolls as far as its last row and shows its bar.
		keys(UP, FIRE, DOWN, FIRE);
		ScrollPage rules = GameScreen.levelInfoPage;
		assertSame(rules, GameScreen.currentMenu);
		assertTrue(rules.scrollRange > 0);
		for (int i = 0; i < rules.count; i++)
			keys(DOWN);
		// More DOWNs than rows still stop with the last of seven shown rows at the bottom.
		assertEquals(rules.count - 7, rules.offset);
		keys(FIRE);
		assertSame(GameScreen.infoMenu, GameScreen.currentMenu);
		assertEquals(0, rules.offset);
		// New game's page, from the game menu; back returns there.
		keys(SOFT_RIGHT, UP, UP, FIRE, FIRE);
		assertSame(GameScreen.helpPage, GameScreen.currentMenu);
		keys(SOFT_RIGHT);
		assertSame(GameScreen.gameMenu, GameScreen.currentMenu);
	}

	@Test
	public void bestTimesTabsCycleAndLabelTheirOwnLevels() throws Exception {
		toMainMenu();
		keys(FIRE, DOWN, DOWN, FIRE);
		assertTrue(core.menu.highScoresOpen);
		// Tabs are told apart only by their painted pixels, so a change of label band shows a
		// change of tab.
		int[] labels = pixels(10, GameScreen.listY + 14, 70, 70);
		keys(RIGHT);
		assertEquals(1, core.menu.scoreTab);
		assertFalse(java.util.Arrays.equals(labels, pixels(10, GameScreen.listY + 14, 70, 70)));
		int[] none = pixels(90, GameScreen.listY + 28, 86, 12);
		GameData.bestTimes[0][6] = 42;
		// A time for index 6 must paint something where the band showed none before.
		assertFalse(java.util.Arrays.equals(none, pixels(90, GameScreen.listY + 28, 86, 12)));
		keys(DOWN, FIRE, UP);
		assertEquals(0, core.menu.scoreTab);
		keys(SOFT_RIGHT);
		assertSame(GameScreen.gameMenu, GameScreen.currentMenu);
	}

	@Test
	public void levelSelectTakesOnlyTheLevelsReached() throws Exception {
		toMainMenu();
		keys(FIRE, FIRE, FIRE);
		assertSame(GameScreen.levelSelectMenu, GameScreen.currentMenu);
		keys(DOWN, FIRE);
		// On a new phone only the first five levels are reached, so confirming on this page starts
		// nothing.
		assertSame(GameScreen.levelPage2, GameScreen.currentMenu);
		keys(FIRE, SOFT_RIGHT, UP, FIRE, DOWN, FIRE);
		assertSame(GameScreen.levelPage1, GameScreen.currentMenu);
		assertFalse(core.menu.gameStarting);
		keys(UP, FIRE);
		assertTrue(core.menu.gameStarting);
		waitFor(core.play);
		assertEquals(0, core.data.level);
	}

	@Test
	public void exitSavesSettingsLevelAndBestTimesForTheNextStart() throws Exception {
		toMainMenu();
		keys(DOWN, FIRE, RIGHT, DOWN, RIGHT, DOWN, RIGHT, SOFT_RIGHT);
		// These statics are changed by hand, then cleared after exit, so only values read back
		// from the menu record can restore them.
		GameScreen.level = 7;
		GameData.bestTimes[1][8] = 55;
		GameData.totals[0] = 9;
		keys(SOFT_RIGHT, FIRE);
		assertNull(MonsterPolice.instance.screen);
		assertNotNull(MonsterPolice.readFromRMS("bp_mpM1.01"));
		GameScreen.level = 1;
		GameData.bestTimes[1][8] = 1000;
		GameData.totals[0] = 0;
		start(true);
		assertEquals(1, GameScreen.sfxCounter.index);
		assertEquals(1, GameScreen.vibrateCounter.index);
		assertEquals(1, GameScreen.levelCounter.index);
		assertEquals(7, GameScreen.level);
		assertEquals(55, GameData.bestTimes[1][8]);
		assertEquals(9, GameData.totals[0]);
		assertFalse(core.data.gameUnderWay);
	}

	/** From the main menu: game menu, new game, its page, levels 1-5, level 1. */
	static void playFirstLevel() throws Exception {
		keys(FIRE, FIRE, FIRE, FIRE, FIRE);
		waitFor(core.play);
	}

	@Test
	public void aLevelEndsOnItsCatchesKeepsTheBestTimeAndOpensTheNext() throws Exception {
		toMainMenu();
		playFirstLevel();
		PlayScreen play = core.play;
		// Each depth's monsters stand still on the easy row; at x 56 the officer is under none.
		keys(LEFT, LEFT, LEFT, LEFT);
		keys(FIRE);
		assertEquals(0, core.data.catches);
		keys(LEFT, FIRE);
		assertEquals(1, core.data.catches);
		core.data.catches = PlayScreen.levelCatches - 1;
		// 123 ticks are 12 whole seconds, the best time expected below; the level reached rises to
		// this level's index plus two.
		core.data.ticks = 123;
		// Five steps of 8 from 48 reach 88, depth 2's x, and the tenth catch ends the level.
		keys(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, FIRE);
		assertTrue(play.endTimer > 0);
		assertEquals(12, GameData.bestTimes[0][0]);
		assertEquals(2, GameScreen.level);
		assertFalse(core.data.gameUnderWay);
		waitFor(core.menu);
		assertSame(GameScreen.gameMenu, GameScreen.currentMenu);
		assertTrue(GameScreen.level2Item.enabled);
		// A slower run leaves the best time as it was.
		keys(FIRE, FIRE, FIRE, FIRE);
		waitFor(play);
		core.data.catches = PlayScreen.levelCatches - 1;
		// 456 ticks are 45 seconds, not below 12, so the best time stays.
		core.data.ticks = 456;
		keys(FIRE);
		assertEquals(12, GameData.bestTimes[0][0]);
	}

	@Test
	public void trainingEndsOnTimeAndKeepsTheMostCatches() throws Exception {
		toMainMenu();
		keys(FIRE, DOWN, FIRE, FIRE);
		waitFor(core.play);
		assertEquals(1, core.data.durationIndex);
		core.data.catches = PlayScreen.levelCatches + 5;
		keys(FIRE);
		assertEquals(0, core.play.endTimer);
		// The loop's next update brings ticks to 300 and ends training; the menu returns 15 ticks
		// later.
		core.data.ticks = PlayScreen.trainingTicks - 1;
		waitFor(core.menu);
		assertTrue(GameData.totals[0] >= PlayScreen.levelCatches + 5);
		assertFalse(core.data.gameUnderWay);
	}

	@Test
	public void pauseKeepsTheGameAndContinueResumesIt() throws Exception {
		toMainMenu();
		playFirstLevel();
		// One catch, then the right soft key goes to the menu without end, so the game stays under
		// way.
		keys(FIRE, SOFT_RIGHT);
		assertSame(core.menu, core.current);
		assertTrue(core.data.gameUnderWay);
		assertEquals(0, GameScreen.gameMenu.selected);
		keys(FIRE);
		waitFor(core.play);
		assertEquals(1, core.data.catches);
	}

	@Test
	public void exitDuringPlayThenANewStartContinuesTheGame() throws Exception {
		toMainMenu();
		playFirstLevel();
		keys(FIRE, SOFT_RIGHT, SOFT_RIGHT, SOFT_RIGHT, FIRE);
		// Exiting during play writes the game record that the next start's GameCore reads back.
		assertNotNull(MonsterPolice.readFromRMS("bp_mpR1.01"));
		start(true);
		assertTrue(core.data.gameUnderWay);
		assertEquals(1, core.data.catches);
		keys(FIRE, FIRE, FIRE, UP, FIRE);
		waitFor(core.play);
		assertEquals(1, core.data.catches);
	}
}
