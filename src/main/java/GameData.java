import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

/**
 * The game under way: its level, best-times row and kind (a level or training), the time played
 * and the catches, and the play's images. The best results are static and saved with the menu.
 */
public final class GameData {

	/** Best seconds per row and level; 1000 or more means none yet. */
	public static int[][] bestTimes = new int[2][10];
	/** Most catches in training, per row. */
	public static int[] totals = new int[2];
	/** Frame widths of the image and altImage strips. */
	public static int width;
	public static int altWidth;

	/** The monster animation modes that AnimatedSprite.drawFrame draws, taken in turn by level. */
	private static final int[] modes = { 0, 1, 3, 4 };

	static {
		// Any finished level's seconds below 1000 beat this mark.
		for (int row = 0; row < 2; row++)
			for (int level = 0; level < 10; level++)
				bestTimes[row][level] = 1000;
	}

	/** True while a game is under way, so the game menu may continue it. */
	public boolean gameUnderWay = false;

	public int level;
	public int row;
	/** 0 plays a level to its catches, 1 trains for a set time. */
	public int durationIndex;
	public int mode;
	/** Loop ticks played, about ten a second. */
	public int ticks;
	public int catches;

	public Image image;
	public Image altImage;

	public final void selectLevel(int level, int row, int durationIndex) {
		this.level = level;
		this.row = row;
		this.durationIndex = durationIndex;
		// Modes repeat every four levels: level 5 gives 5 % 4 = 1, so modes[1], mode 1.
		mode = modes[level % modes.length];
		ticks = 0;
		catches = 0;
	}

	/** The write order must match load. */
	public final void save(DataOutputStream dout) {
		try {
			dout.writeInt(level);
			dout.writeInt(row);
			dout.writeInt(durationIndex);
			dout.writeInt(ticks);
			dout.writeInt(catches);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads the game that MonsterPolice.saveGame wrote; false when there is none. */
	public final boolean load() {
		byte[] record;
		if ((record = MonsterPolice.readFromRMS("bp_mpR1.01")) != null) {
			DataInputStream din = new DataInputStream(new ByteArrayInputStream(record));
			try {
				// Java evaluates arguments left to right, so this matches the write order.
				// selectLevel zeroes ticks and catches, so those two are read after it.
				selectLevel(din.readInt(), din.readInt(), din.readInt());
				ticks = din.readInt();
				catches = din.readInt();
				return true;
			} catch (Exception e) {
				// A short or unreadable record counts as no game.
				return false;
			}
		}
		return false;
	}
}
