/*
 * Shows one frame of a wide strip image, data.image or data.altImage, centred on x by clipping to
 * one frame's width and shifting the strip left by whole frame widths.
 */
import javax.microedition.lcdui.Graphics;

public final class ScrollStrip {

	private final GameData data;

	public int x;

	public int y;

	public int frame;

	public int frameCount;

	public boolean useAltImage;

	public ScrollStrip(GameData gd, int frame, boolean useAltImage, int frameNum) {
		data = gd;

		this.useAltImage = useAltImage;
		frameCount = frameNum;

		resetFrame(frame);
	}

	public final void resetFrame(int frame) {
		x = 0;
		y = 0;
		this.frame = frame;
	}

	public final void setPosition(int newX, int newY) {
		x = newX;
		y = newY;
	}

	/**
	 * frame cycles from 0 to frameCount inclusive, e.g. frameCount 3 gives 0, 1, 2, 3, 0.
	 */
	public final void advanceFrame() {
		// advance frame
		if (++frame > frameCount)
			frame = 0;
	}

	public final void draw(Graphics g) {
		// draw the big strip but within a clipping rectangle
		if (useAltImage) {
			// With altWidth 40, x 88 and frame 2, the clip spans 68 to 108 and the strip starts at
			// -12, so its third frame fills the clip.
			g.setClip(x - (GameData.altWidth >> 1), 0, GameData.altWidth, 220);
			g.drawImage(data.altImage, x - (GameData.altWidth >> 1) - frame
					* GameData.altWidth, y, Graphics.VCENTER | Graphics.LEFT);
		} else {
			g.setClip(x - (GameData.width >> 1), 0, GameData.width, 220);
			g.drawImage(data.image, x - (GameData.width >> 1) - frame * GameData.width, y,
					Graphics.VCENTER | Graphics.LEFT);
		}
	}
}
