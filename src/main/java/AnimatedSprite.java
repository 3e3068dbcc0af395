/*
 * Draws one sprite from a run of frames copied out of a larger image array. It shows either a
 * fixed frame picked by index or, when animated, a frame sequence chosen by data.mode while
 * offsetX drifts by animSpeed * 40 per draw. getOffset rearms that drift, and checkHit tests a
 * span against two copies spaced doubleWidth apart.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite {

	private final GameData data;

	public Image[] frames;

	public int anchor;

	public boolean reversing;

	public boolean animated;

	public boolean triggered;

	public int animSpeed = 0;
	public int stride;
	public int offsetX = 0;

	public int doubleWidth;
	public int frameIndex = 0;

	public AnimatedSprite(GameData data, Image[] arrayToCopyFrom, int begin,
			int frameCount, int doubleWidth, int stride, int anchor,
			boolean animated, int animSpeed) {
		this.data = data;

		frames = new Image[frameCount];

		this.animSpeed = animSpeed;

		this.stride = stride;
		this.anchor = anchor;

		// copy the specified frames
		int i = 0;
		try {
			for (; i < frameCount; ++i)
				frames[i] = arrayToCopyFrom[begin + i];
		} catch (Exception e) {
		}

		this.doubleWidth = frames[frameCount - 1].getWidth() * 2;
		reversing = false;
		this.animated = animated;

		triggered = true;
	}

	public final int getOffset(int frame) {
		if (!animated)
			return 0;

		// The reset to animSpeed * 300 fires once per pass: triggered is cleared here and set
		// again only when a frame below 3 is seen.
		if (frame == 4 && triggered) {
			offsetX = animSpeed * 300;
			triggered = false;
			frameIndex = 0;
		}

		if (frame < 3)
			triggered = true;
		return offsetX;
	}

	public final void drawFrame(Graphics g, int cx, int cy, int radius) {
		if (animated) {
			offsetX = (offsetX - animSpeed * 40);
			int x = 0;

			if (data.mode == 0) {
				if (++frameIndex > 2) frameIndex = 0;
				g.drawImage(frames[radius * 3 + frameIndex], cx, cy - 2, anchor);
			}
			else if(data.mode==3){
				if (++frameIndex > 3) frameIndex = 0;
				g.drawImage(frames[(radius << 1) + (frameIndex >> 1)], cx, cy, anchor);
			} else if (data.mode==1 || data.mode==4) {
				// Hops over six draws. Heights are 10, 20, 30, then 10, 0, -10 once reversing is
				// set; each is divided by radius + 1 and subtracted from cy.
				frameIndex++;

				if (reversing) x = 10 * (5 - frameIndex);
				else x = 10 * frameIndex;

				if (frameIndex == 3) reversing = true;
				else if (frameIndex == 6) {
					reversing = false;
					frameIndex = 0;
				}
				x = x / (radius + 1);
				g.drawImage(frames[(radius << 1) + (reversing ? 0 : 1)], cx, cy - x, anchor);
			}
		} else {
			g.drawImage(frames[radius], cx, cy, anchor);
		}
	}

	public final void drawDouble(Graphics g, int x0, int x1, int y, int index) {
		g.drawImage(frames[index], x0, y, anchor);
		g.drawImage(frames[index], x1, y, anchor);
	}

	public final int checkHit(int ptr, int x, int w) {

		int n = 0;

		// find offset in ptr coords
		int ptrOffset = ptr - offsetX;

		// Bit 2 marks overlap with the copy ending at ptrOffset and bit 1 overlap with the copy
		// starting there, so n is 0 to 3.
		if (x - w <= ptrOffset && x + w >= ptrOffset - doubleWidth) n = 2;
		if (x - w <= ptrOffset + doubleWidth && x + w >= ptrOffset) n++;

		if (animated && n > 0) offsetX = -3000;

		return n;
	}
}
