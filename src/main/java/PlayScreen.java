import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Play: a pair of monsters at each of three depths comes back once a cycle, and the officer, moved
 * with left and right, catches with fire what stands at his place. A level ends at its catches,
 * training after its time; the right soft key goes to the game menu with the game kept.
 */
public final class PlayScreen extends BaseScreen {

	/**
	 * Catches that end a level.
	 */
	public static final int levelCatches = 10;
	/**
	 * 300 ticks is about 30 seconds at ten ticks a second.
	 */
	public static final int trainingTicks = 300;
	/** Ticks of a monster cycle; getOffset brings a sprite back when its frame reaches 4. */
	public static final int cycle = 20;
	public static final int step = 8;

	/** Where each depth's monsters stand with no offset, and how low they are drawn. */
	public static final int[] depthX = { 24, 152, 88 };
	public static final int[] depthY = { 170, 130, 95 };

	public GameData data;
	/** 0 the officer strip, 1 the catch strip, 2 the background, 3 to 11 the monster frames. */
	public Image[] images = new Image[12];
	public AnimatedSprite[] monsters = new AnimatedSprite[3];
	public ScrollStrip officer;
	public ScrollStrip catchStrip;
	public int frame;
	public int catchTimer;
	/** Counts down the end of play before the menu comes back; 0 while playing. */
	public int endTimer;

	public PlayScreen(GameCore core) {
		screen = core;
		data = core.data;
		// Loads /p0.png to /p11.png into the slots listed above.
		core.loadImageSet("p", images);
		// The strips' frames are square.
		data.image = images[0];
		data.altImage = images[1];
		// A frame's width is the strip's height. A 24-high strip gives 24 and keeps the officer 12
		// from each edge.
		GameData.width = images[0].getHeight();
		GameData.altWidth = images[1].getHeight();
	}

	/** Starts or continues data's game; only the monsters' cycle begins anew. */
	public final void show() {
		for (int d = 0; d < 3; d++)
			monsters[d] = new AnimatedSprite(data, images, 3, 9, 0, 0, Graphics.HCENTER | Graphics.BOTTOM, true, data.row);
		officer = new ScrollStrip(data, 0, false, 3);
		// The officer starts at the horizontal centre on each show, even when a game is continued.
		officer.setPosition(centerX, 200);
		catchStrip = new ScrollStrip(data, 0, true, 1);
		frame = 0;
		catchTimer = 0;
		endTimer = 0;
	}

	public final void hide() {
	}

	public final void keyPressed(int key) {
		if (endTimer > 0) return;
		if (key == 305) {
			toMenu();
		} else if (key == 302 && officer.x - step >= GameData.width >> 1) {
			officer.setPosition(officer.x - step, officer.y);
			officer.advanceFrame();
		} else if (key == 303 && officer.x + step <= 176 - (GameData.width >> 1)) {
			officer.setPosition(officer.x + step, officer.y);
			officer.advanceFrame();
		} else if (key == 299 || key == 304) {
			// All three depths are tested, so one press can count several catches.
			for (int d = 0; d < 3; d++)
				if (monsters[d].checkHit(depthX[d], officer.x, GameData.width >> 1) > 0) {
					data.catches++;
					catchStrip.setPosition(officer.x, officer.y - GameData.width);
					catchTimer = 5;
					MonsterPolice.playSound(3);
				}
			// Only a level ends on catches, and the check follows the loop so the tenth catch ends
			// it at once.
			if (data.durationIndex == 0 && data.catches >= levelCatches) end();
		}
	}

	public final void keyReleased(int key) {
	}

	public final void update() {
		if (endTimer > 0) {
			// 15 ticks, about a second and a half, of the finished screen before the menu.
			if (--endTimer == 0) toMenu();
			return;
		}
		data.ticks++;
		if (++frame == cycle) frame = 0;
		// Each depth is brought back at its own point of the cycle.
		for (int d = 0; d < 3; d++)
			monsters[d].getOffset((frame + d * 7) % cycle);
		if (catchTimer > 0) {
			catchTimer--;
			catchStrip.advanceFrame();
		}
		if (data.durationIndex == 1 && data.ticks >= trainingTicks) end();
	}

	/** A level keeps its best time and opens the next one; training keeps its most catches. */
	public final void end() {
		if (data.durationIndex == 0) {
			// 123 ticks gives 12 seconds. The strict test keeps an earlier equal time.
			if (data.ticks / 10 < GameData.bestTimes[data.row][data.level])
				GameData.bestTimes[data.row][data.level] = data.ticks / 10;
			// data.level counts from 0. Finishing level 0 makes GameScreen.level at least 2, and
			// it is never lowered.
			GameScreen.level = Math.max(GameScreen.level, data.level + 2);
			MonsterPolice.playSound(1);
		} else {
			if (data.catches > GameData.totals[data.row]) GameData.totals[data.row] = data.catches;
			MonsterPolice.playSound(2);
		}
		// Cleared so the game menu cannot continue a finished game.
		data.gameUnderWay = false;
		endTimer = 15;
	}

	public final void toMenu() {
		// Play is not hidden and gameUnderWay is left as it is, so a paused game can be continued.
		screen.current = screen.menu;
		screen.menu.show();
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, 176, 220);
		g.drawImage(images[2], 0, 0, 0);
		// Far depths first; drawing moves each moving sprite on.
		for (int d = 2; d >= 0; d--)
			monsters[d].drawFrame(g, depthX[d] - monsters[d].offsetX, depthY[d], d);
		officer.draw(g);
		if (catchTimer > 0) catchStrip.draw(g);
		g.setClip(0, 0, 176, 220);
		String catches = "" + data.catches;
		// Seconds at the top left; catches right-aligned 4 pixels from the right edge.
		MonsterPolice.drawGraphicText("" + data.ticks / 10, 4, 4, 0, 0, g);
		MonsterPolice.drawGraphicText(catches, 172 - MonsterPolice.getTextWidth(catches, 0, 0), 4, 0, 0, g);
	}
}
