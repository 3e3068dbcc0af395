/*
 * Runs the front end of the game: a splash image, an intro screen, then a tree of menu pages built
 * once in the constructor and held in static fields. keyPressed routes each key to whichever help,
 * tutorial or high-score state is open, and otherwise acts on the selected item of currentMenu. It
 * switches pages through their parent links or starts a level via startLevel, which hands the
 * shared game data to core. paint draws the screen matching the same flags, and update counts down
 * the splash and intro timers and swings pulse. saveState and loadState write and read settings,
 * progress and best times in one fixed order.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseScreen {

	public GameCore core;

	public Image[] images = null;
	public Image backgroundImage = null;
	public Image[] splashImages = null;
	public static Image scrollTopImage = null;
	public static Image scrollBottomImage = null;
	public static Image highlightLeftImage = null;
	public static Image highlightRightImage = null;

	public static final int margin = 5;

	public static int level = 1;

	public static String displayText = "??";

	public static int scrollY = 0;

	public boolean showingSplash = true;
	public boolean showingIntro = true;

	public static final int centerX = BaseScreen.centerX;

	/**
	 * pulse moves by pulseStep each update and swings between 0 and 11: 10, 11, 10, and so on down
	 * to 1, 0, 1.
	 */
	public static int pulse = 0;
	public static int pulseStep = 1;

	public boolean helpOpen = false;
	public boolean tutorialOpen = false;
	public boolean highScoresOpen = false;

	public int scoreTab = 0;
	public static int highlightClipX = 0;

	public boolean gameStarting = false;

	public int titleWidth;
	public int titleHalfWidth;
	public int splashTimer = 30;
	public int introTimer = 10;

	public static int fontHeight;

	public static MenuItem gameItem;
	public static MenuItem settingsItem;
	public static MenuItem infoItem;
	public static MenuItem aboutItem;
	public static MenuItem exitItem;
	public static MenuItem backItem;
	public static MenuItem continueItem;
	public static MenuItem newGameItem;
	public static MenuItem trainingItem;
	public static MenuItem highScoresItem;
	public static MenuItem creditsItem;

	public static ValueItem sfxCounter;
	public static ValueItem vibrateCounter;
	public static ValueItem levelCounter;

	public static MenuItem levelsItem;
	public static MenuItem statsItem;
	public static MenuItem level1Item;
	public static MenuItem level2Item;
	public static MenuItem level3Item;
	public static MenuItem level4Item;
	public static MenuItem level5Item;
	public static MenuItem level6Item;
	public static MenuItem level7Item;
	public static MenuItem level8Item;
	public static MenuItem level9Item;
	public static MenuItem level10Item;
	public static MenuItem levelPage1Item;
	public static MenuItem levelPage2Item;
	public static MenuPage levelPage1;
	public static MenuPage levelPage2;

	public static MenuPage mainMenu;
	public static MenuPage gameMenu;
	public static MenuPage settingsMenu;
	public static MenuPage highScoresMenu;
	public static MenuPage infoMenu;
	public static MenuPage levelRowMenu;
	public static MenuPage levelSelectMenu;
	public static MenuPage currentMenu;

	public static ScrollPage aboutPage;
	public static ScrollPage levelInfoPage;
	public static ScrollPage statsPage;
	public static ScrollPage helpPage;
	public static ScrollPage tutorialPage;

	public static int listY = 0;

	public static final void updateScrollY() {
		// The shift binds after the subtraction, so this is 100 + ((113 - 2 * fontHeight) >> 1) -
		// height / 2; with fontHeight 12 and a page height of 80 it gives 100 + 44 - 40 = 104.
		scrollY = 100 + (220 - (107 + 2 * fontHeight) >> 1) - (currentMenu.height >> 1);
	}

	public GameScreen(GameCore ms) {
		fontHeight = MonsterPolice.fontHeight[0];
		try {

			core = ms;

			// Every page and item lives in a static field, so a second GameScreen replaces the
			// ones the first used. Pages link upward through parent, which both key 305 and
			// backItem follow, and backItem is one shared object added to several pages.
			gameItem = new MenuItem(0);
			settingsItem = new MenuItem(1);
			infoItem = new MenuItem(2);
			aboutItem = new MenuItem(3);
			exitItem = new MenuItem(4);
			backItem = new MenuItem(28);
			continueItem = new MenuItem(5);
			// Continue starts disabled; show enables it when a game is under way.
			continueItem.enabled = false;

			newGameItem = new MenuItem(7);
			trainingItem = new MenuItem(8);
			highScoresItem = new MenuItem(9);

			creditsItem = new MenuItem(10);
			new MenuItem(11);
			new MenuItem(12);

			sfxCounter = new ValueItem(13, 26, 2);
			vibrateCounter = new ValueItem(14, 26, 2);
			levelCounter = new ValueItem(30, 36, 2);

			levelsItem = new MenuItem(15);
			statsItem = new MenuItem(32);

			level1Item = new MenuItem(16);
			level2Item = new MenuItem(18);
			level3Item = new MenuItem(20);
			level4Item = new MenuItem(22);
			level5Item = new MenuItem(24);
			level6Item = new MenuItem(50);
			level7Item = new MenuItem(52);
			level8Item = new MenuItem(54);
			level9Item = new MenuItem(56);
			level10Item = new MenuItem(58);

			levelPage1Item = new MenuItem(60);
			levelPage2Item = new MenuItem(61);

			//init menu pages
			mainMenu = new MenuPage(176, 220);

			mainMenu.addItem(gameItem);
			mainMenu.addItem(settingsItem);
			mainMenu.addItem(infoItem);
			mainMenu.addItem(aboutItem);
			mainMenu.addItem(exitItem);
			currentMenu = mainMenu;

			gameMenu = new MenuPage(176, 220);

			gameMenu.addItem(continueItem);
			gameMenu.addItem(newGameItem);
			gameMenu.addItem(trainingItem);
			gameMenu.addItem(highScoresItem);
			gameMenu.addItem(backItem);
			gameMenu.parent = mainMenu;

			highScoresMenu = new MenuPage(176, 220);

			highScoresMenu.addItem(creditsItem);
			highScoresMenu.addItem(backItem);
			highScoresMenu.parent = gameMenu;

			settingsMenu = new MenuPage(176, 220);

			settingsMenu.addItem(sfxCounter);
			settingsMenu.addItem(vibrateCounter);
			settingsMenu.addItem(levelCounter);
			settingsMenu.addItem(backItem);
			// As wide as the widest counter row.
			settingsMenu.width = ValueItem.maxHalfWidth << 1;
			settingsMenu.parent = mainMenu;

			infoMenu = new MenuPage(176, 220);

			infoMenu.addItem(statsItem);
			infoMenu.addItem(levelsItem);
			infoMenu.addItem(backItem);
			infoMenu.parent = mainMenu;

			levelSelectMenu = new MenuPage(176, 220);
			levelSelectMenu.addItem(levelPage1Item);
			levelSelectMenu.addItem(levelPage2Item);

			levelPage1 = new MenuPage(176, 220);
			levelPage1.addItem(level1Item);
			levelPage1.addItem(level2Item);
			levelPage1.addItem(level3Item);
			levelPage1.addItem(level4Item);
			levelPage1.addItem(level5Item);
			levelPage1.addItem(backItem);
			levelPage1.parent = levelSelectMenu;

			levelPage2 = new MenuPage(176, 220);
			levelPage2.addItem(level6Item);
			levelPage2.addItem(level7Item);
			levelPage2.addItem(level8Item);
			levelPage2.addItem(level9Item);
			levelPage2.addItem(level10Item);
			levelPage2.addItem(backItem);
			levelPage2.parent = levelSelectMenu;

			levelSelectMenu.addItem(backItem);
			levelSelectMenu.parent = gameMenu;

			levelRowMenu = new MenuPage(176, 220);

			levelRowMenu.addItem(level1Item);
			levelRowMenu.addItem(backItem);
			levelRowMenu.parent = gameMenu;

			aboutPage = new ScrollPage(176, 220, 29);
			aboutPage.parent = mainMenu;

			levelInfoPage = new ScrollPage(176, 220, 31);
			levelInfoPage.parent = infoMenu;

			statsPage = new ScrollPage(176, 220, 33);
			statsPage.parent = infoMenu;

			helpPage = new ScrollPage(176, 220, 34);
			helpPage.parent = gameMenu;

			tutorialPage = new ScrollPage(176, 220, 35);
			tutorialPage.parent = gameMenu;

		} catch (Exception e) {
		}
		showingSplash = true;
	}

	/**
	 * The game is marked under way before the level is chosen. The level counter value is passed
	 * along with the level and duration index.
	 */
	public final void startLevel(int l, int durationIndex) {
		core.data.gameUnderWay = true;
        core.data.selectLevel(l, levelCounter.index, durationIndex);
		currentMenu = gameMenu;
		currentMenu.selected = 1;
		// beginGame receives the same GameData that selectLevel has just filled, so selectLevel
		// must run first.
		core.beginGame(core.data);
		// From here on keyPressed ignores input until show clears this flag.
		gameStarting = true;
	}

	/**
	 * Checks the states in priority order. A splash or intro key only dismisses that screen,
	 * gameStarting swallows every key, and key 305 climbs to the parent page. After that the help,
	 * tutorial and high-score states get first look at the key.
	 */
	public final void keyPressed(int i) {

        if (showingSplash) {
            showingSplash = false;
            return;
		} else if (showingIntro) {
			showingIntro = false;
			return;
		}

		if (gameStarting) return;

		// On the main menu, which has no parent, key 305 moves the selection to the last index and
		// then falls through, so the key still reaches currentMenu.handleKey below.
		if (i == 305) {
			if (currentMenu != mainMenu) {
				currentMenu = currentMenu.parent;
				currentMenu.refresh();
				helpOpen = false;
				tutorialOpen = false;
				highScoresOpen = false;
				return;
			} else currentMenu.selected = currentMenu.items.size() - 1;
		}

		// While the help text is up, 299 or 304 moves on to the level-select page and any other
		// key is ignored.
		if (helpOpen) {
			if (i == 299 || i == 304) {
				currentMenu = levelSelectMenu;
				currentMenu.selected = 0;
				currentMenu.refresh();
				helpOpen = false;
			}
			return;
		} else if (tutorialOpen) {
			// The tutorial page is reset to offset 0 so it opens at the top next time. Then a
			// randomly picked level starts with duration index 1, where the level items use 0.
			if (i == 299 || i == 304) {
				((ScrollPage) currentMenu).offset = 0;
				currentMenu = gameMenu;
				currentMenu.refresh();
				currentMenu.selected = 0;
				java.util.Random r = new java.util.Random();
				r.setSeed(System.currentTimeMillis());
				int tutLevelToStart = Math.abs(r.nextInt()) % 10;
				startLevel(tutLevelToStart, 1);
				tutorialOpen = false;
				return;
			}

		} else if (highScoresOpen) {
			// Six keys each advance scoreTab through 0 to 3, wrapping after 3; other keys fall
			// through to normal menu handling.
			if (i == 299 || i == 304 || i == 302 || i == 303 || i == 300 ||
					i == 301) {
				scoreTab++;
				if (scoreTab == 4) scoreTab = 0;
				return;
			}

		}
		// The counter indices are captured before the key is handled, so the feedback after the
		// branch can tell whether they changed.
		int prev = vibrateCounter.index;
		int prevSFX = sfxCounter.index;

		if (currentMenu instanceof ScrollPage) {
			currentMenu.handleKey(i);
			return;
		} else {
			// 299 and 304 activate the selected item; a disabled item ignores them.
			if (i == 299 || i == 304) {
				MenuItem selectedItem;
				if (!(selectedItem = currentMenu.current()).enabled) {
					return;
				}
				if (selectedItem == gameItem) {
					currentMenu = gameMenu;
					currentMenu.selected = 1;
					currentMenu.refresh();
				} else if (selectedItem == continueItem) {
					// Continue resumes with the current game data without calling selectLevel,
					// unlike startLevel.
					if (core.data.gameUnderWay) {
						currentMenu = gameMenu;
						currentMenu.selected = 1;
						core.beginGame(core.data);
						gameStarting = true;
					}
				} else if (selectedItem == highScoresItem) {
					highScoresOpen = true;
					currentMenu = highScoresMenu;
					currentMenu.selected = 0;
				} else if (selectedItem == settingsItem) {
					currentMenu = settingsMenu;
					currentMenu.selected = 0;
					currentMenu.refresh();
				} else if (selectedItem == infoItem) {
					currentMenu = infoMenu;
					currentMenu.selected = 0;
					currentMenu.refresh();
				} else if (selectedItem == statsItem) {
					currentMenu = statsPage;
					currentMenu.selected = 0;
					currentMenu.refresh();
				} else if (selectedItem == levelsItem) {
					currentMenu = levelInfoPage;
					currentMenu.selected = 0;
					currentMenu.refresh();
				} else if (selectedItem == aboutItem) {
					currentMenu = aboutPage;
					currentMenu.selected = 0;
					currentMenu.refresh();
				} else if (selectedItem == backItem) {
					currentMenu = currentMenu.parent;
					currentMenu.refresh();
				} else if (selectedItem == exitItem) {
					core.exitGame();
				} else if (selectedItem == newGameItem) {
					helpOpen = true;
					currentMenu = helpPage;
					currentMenu.selected = 0;
					currentMenu.refresh();
				} else if (selectedItem == trainingItem) {
					tutorialOpen = true;
					currentMenu = tutorialPage;
					currentMenu.selected = 0;
					currentMenu.refresh();
				} else if (selectedItem == level1Item) {
					// level1Item through level10Item start levels 0 to 9, each with duration index
					// 0.
					startLevel(0,0);
				} else if (selectedItem == level2Item) {
					startLevel(1,0);
				} else if (selectedItem == level3Item) {
					startLevel(2,0);
				} else if (selectedItem == level4Item) {
					startLevel(3,0);
				} else if (selectedItem == level5Item) {
					startLevel(4,0);
				} else if (selectedItem == level6Item) {
                    startLevel(5,0);
				} else if (selectedItem == level7Item) {
					startLevel(6,0);
				} else if (selectedItem == level8Item) {
					startLevel(7, 0);
				} else if (selectedItem == level9Item) {
					startLevel(8, 0);
				} else if (selectedItem == level10Item) {
					startLevel(9, 0);
				} else if (selectedItem == levelPage1Item) {
					currentMenu = levelPage1;
					currentMenu.selected = 0;
					currentMenu.refresh();
				} else if (selectedItem == levelPage2Item) {
					currentMenu = levelPage2;
					currentMenu.selected = 0;
					currentMenu.refresh();

				} else if (selectedItem instanceof ValueItem) {
					((ValueItem) selectedItem).next();
				}
			} else {
				currentMenu.handleKey(i);
			}
		}

		// Vibration runs only when the vibrate index drops by exactly one, e.g. from 1 to 0, and
		// any other change gives none. Any change of the sfx index plays sound 0.
		if (vibrateCounter.index - prev == -1) MonsterPolice.vibrate();

		if (prevSFX != sfxCounter.index) {
			MonsterPolice.playSound(0);
		}
	}

	public final void keyReleased(int keyCode) {

	}

	/**
	 * Draws only the first matching state: splash, intro, starting banner and high-score list each
	 * return early. Otherwise it draws the background, the bottom labels for the current page and
	 * the page itself.
	 */
	public final void paint(Graphics gfx) {
		gfx.setClip(0, 0, 176, 220);

		if (showingSplash) {
			gfx.setColor(0);
			gfx.fillRect(0, 0, 176, 220);
			gfx.drawImage(splashImages[0], centerX, 110, Graphics.HCENTER | Graphics.VCENTER);
			return;
		} else if (showingIntro) {
			gfx.drawImage(backgroundImage, 0, 0, 0);
			return;
		} else if (gameStarting) {
			gfx.drawImage(backgroundImage, 0, 0, 0);
			// Text 42 is centred by halving its width and placed two pixels above the bottom label
			// line.
			int i = MonsterPolice.getGraphicTextWidth(42, 0) >> 1;
			MonsterPolice.drawGraphicText(42, 0, centerX - i, 220 - fontHeight - margin - 2, gfx);
			return;
		} else if (highScoresOpen) {
			int y = 0;
			int x = 0;
			gfx.drawImage(backgroundImage, 0, 0, 0);
			int i = MonsterPolice.getGraphicTextWidth(62 + scoreTab, 0) >> 1;
			MonsterPolice.drawGraphicText(62 + scoreTab, 0, centerX - i, listY, gfx);

			int j2 = 0;
			// Tabs 0 and 2 list entries 0 to 4, and tabs 1 and 3 list entries 5 to 9, while
			// scoreTab >> 1 picks the bestTimes row. Tab 3, for example, reads row 1, entries 5 to
			// 9.
			if (scoreTab == 0 || scoreTab == 2) j2 = 0;
			else j2 = 5;
			for (int i1 = 0; i1 < 5; i1++) {
				String t;
				// A time of 1000 or more is shown as "---"; anything below is shown in seconds.
				if (GameData.bestTimes[scoreTab >> 1][j2 + i1] < 1000) t = "" + GameData.bestTimes[scoreTab >> 1][j2 + i1] + " SEC.";
				else t = "---";

				// Times are right-aligned to x 166, and the label at x 10 reuses the text index of
				// the matching level item, 16 + 2 * i1 or 50 + 2 * i1. Rows step by fontHeight +
				// 2, starting one row below the title.
				int x1 = 166 - MonsterPolice.getTextWidth(t, 0, 0);
                MonsterPolice.drawGraphicText((j2 == 0 ? 16 : 50) + (i1 << 1), 0, 10, listY + (y + 1) * (fontHeight + 2), gfx);
                MonsterPolice.drawGraphicText(t, x1, listY + (y + 1) * (fontHeight + 2), 0, 0, gfx);
				y++;
			}
            // A final row shows text 8 with the total for the row picked by scoreTab >> 1.
            MonsterPolice.drawGraphicText(8, 0, 10, listY + (y + 1) * (fontHeight + 2), gfx);
			String t;
			x = 166 - MonsterPolice.getTextWidth(t = ("" + GameData.totals[scoreTab >> 1]), 0, 0);
			MonsterPolice.drawGraphicText(t, x, listY + (y + 1) * (fontHeight + 2), 0, 0, gfx);

            MonsterPolice.drawGraphicText(41, 0, 7, 220 - fontHeight - margin, gfx);
            MonsterPolice.drawGraphicText(28, 0, 169 - MonsterPolice.getGraphicTextWidth(28, 0), 220 - fontHeight - margin, gfx);
			return;
		}

		gfx.drawImage(backgroundImage, 0, 0, 0);

		// While help or tutorial text is up, the bottom line pairs text 5 with displayText,
		// centred together using titleHalfWidth from show.
		if (helpOpen || tutorialOpen) {
            MonsterPolice.drawGraphicText(38, 0, 7, 220 - fontHeight - margin, gfx);
            MonsterPolice.drawGraphicText(5, 0, centerX - titleHalfWidth, 220 - fontHeight - margin - 2, gfx);
            MonsterPolice.drawGraphicText(displayText, centerX + titleHalfWidth - titleWidth, 220 - fontHeight - margin - 2, 0, 1, gfx);
            MonsterPolice.drawGraphicText(39, 0, 169 - MonsterPolice.getGraphicTextWidth(39, 0), 220 - fontHeight - margin, gfx);

		} else if (currentMenu == settingsMenu) {
            MonsterPolice.drawGraphicText(41, 0, 7, 220 - fontHeight - margin, gfx);
            MonsterPolice.drawGraphicText(28, 0, 169 - MonsterPolice.getGraphicTextWidth(28, 0), 220 - fontHeight - margin, gfx);

		} else {
			// Text 40 labels the left key only on non-scroll pages, and text 28 labels the right
			// key on every page but the main menu.
			if (!(currentMenu instanceof ScrollPage))
                MonsterPolice.drawGraphicText(40, 0, 7, 220 - fontHeight - margin, gfx);
			if (currentMenu != mainMenu)
                MonsterPolice.drawGraphicText(28, 0, 169 - MonsterPolice.getGraphicTextWidth(28, 0), 220 - fontHeight - margin, gfx);
		}

		gfx.setClip(0, 0, 176, 220);
		currentMenu.paint(gfx, GameScreen.centerX, scrollY);
	}

	public final void loadImages() {
		images = new Image[7];
        core.loadImageSet("m", images);
		backgroundImage = images[0];

		// Images 1 and 3 are kept as splash frames only while the splash is still to be shown;
		// otherwise those slots are dropped.
		if (showingSplash) {
			splashImages = new Image[2];
			splashImages[0] = images[1];
			splashImages[1] = images[3];
		} else {
			images[1] = null;
			images[3] = null;
		}
		highlightLeftImage = images[5];
		highlightRightImage = images[6];
		scrollTopImage = images[2];
		scrollBottomImage = images[4];

		// listY takes the lower of two tops: one that centres the list and one that fits eight
		// rows plus the bottom label. With fontHeight 12 they are 90 and 81, so listY is 81.
		listY = Math.min(100 + (220 - (107 + fontHeight + 8) >> 1) - 4 * (fontHeight + 2), 
				220 - (7 + fontHeight + 8 + 8 * (fontHeight + 2)));
	}

	/**
	 * Clears the transient flags each time the screen reappears, so a start, help or tutorial
	 * state does not persist.
	 */
	public final void show() {
		helpOpen = false;
		tutorialOpen = false;
		gameStarting = false;

		continueItem.enabled = core.data.gameUnderWay;
		// When no game is under way, the selection starts on index 1 instead.
		if (continueItem.enabled) gameMenu.selected = 0;
		else gameMenu.selected = 1;

		titleWidth = MonsterPolice.getTextWidth(displayText, 0, Font.STYLE_BOLD);
		// titleHalfWidth is half the combined width of text 5, a one-pixel gap and displayText.
		// paint starts text 5 at centerX - titleHalfWidth and ends displayText at centerX +
		// titleHalfWidth.
		titleHalfWidth = (titleWidth + 1 + MonsterPolice.getGraphicTextWidth(5, 0)) >> 1;

		// Level items unlock by progress: level 3 enables the first three items, and 10 or more
		// enables all ten.
		level1Item.enabled = GameScreen.level > 0;
		level2Item.enabled = GameScreen.level > 1;
		level3Item.enabled = GameScreen.level > 2;
		level4Item.enabled = GameScreen.level > 3;
		level5Item.enabled = GameScreen.level > 4;

		level6Item.enabled = GameScreen.level > 5;
		level7Item.enabled = GameScreen.level > 6;
		level8Item.enabled = GameScreen.level > 7;
		level9Item.enabled = GameScreen.level > 8;
		level10Item.enabled = GameScreen.level > 9;

		updateScrollY();
		MonsterPolice.playSound(0);
	}

	/**
	 * Writes the fields in the exact order loadState reads them: three counter indices,
	 * gameUnderWay, level, ten interleaved best-time pairs, then both totals. Changing one side
	 * requires the same change on the other. It writes only to the given stream.
	 */
	public final void saveState(DataOutputStream dout) {
		try {
			dout.writeInt(vibrateCounter.index);
			dout.writeInt(sfxCounter.index);
			dout.writeInt(levelCounter.index);
			dout.writeBoolean(core.data.gameUnderWay);
			dout.writeInt(level);
			for (int i = 0; i <= 9; i++) {
				dout.writeInt(GameData.bestTimes[0][i]);
				dout.writeInt(GameData.bestTimes[1][i]);
			}
			dout.writeInt(GameData.totals[0]);
			dout.writeInt(GameData.totals[1]);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public final boolean loadState() {
		byte[] record;
		// Returns false when the record is absent or reading fails partway; fields read before the
		// failure keep their new values.
		if ((record = MonsterPolice.readFromRMS("bp_mpM1.01")) != null) {
			DataInputStream din = new DataInputStream(new ByteArrayInputStream(record));
			try {
				vibrateCounter.index = din.readInt();
				sfxCounter.index = din.readInt();
				levelCounter.index = din.readInt();
				core.data.gameUnderWay = din.readBoolean();
				level = din.readInt();
				for (int i = 0; i <= 9; i++) {
					GameData.bestTimes[0][i] = din.readInt();
					GameData.bestTimes[1][i] = din.readInt();
				}
				GameData.totals[0] = din.readInt();
				GameData.totals[1] = din.readInt();
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	public final void update() {

        if (showingSplash) {
            // The timer is tested before the decrement, so from 30 the splash ends on the 32nd
            // update; the intro likewise lasts 12 updates from 10.
            if (splashTimer-- < 0) {
                showingSplash = false;
            }
		} else if (showingIntro) {
			if (introTimer-- < 0) {
				showingIntro = false;
				// The splash frames are released once the intro ends.
				splashImages[0] = null;
				splashImages[1] = null;
				splashImages = null;
			}
		}
		pulse += pulseStep;
		if (pulse > 10) {
			pulseStep = -1;
		} else if (pulse < 1) {
			pulseStep = 1;
		}
	}

	public final void hide() {
		MonsterPolice.playSound(100);
	}
}
