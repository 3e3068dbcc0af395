/*
 * Shows the text groups of one scheme as a centred list, seven rows at a time, and draws a scroll
 * bar when there are more rows than that. The offset is the first visible row, the up and down
 * keys move it, and keys 299, 304 and 305 hand control back to the parent page.
 */
import javax.microedition.lcdui.Graphics;

public final class ScrollPage extends MenuPage
{
  public int listId;
  public int count;
  public static int trackHeight;
  public int scrollRange;
  public int offset;
  public int[] halfWidths;
  public int margin;
  public int visibleCount;
  public int trackX;

  public ScrollPage(int width, int height, int listId)
  {
    super(width, height);
    this.listId = listId;
    this.offset = 0;
    this.count = MonsterPolice.textAsOffset[listId].length;
    // Counts the rows hidden below the window: 10 rows give 3, and seven or fewer give zero or
    // less, which turns the scroll bar off.
    this.scrollRange = this.count - 7;
    this.halfWidths = new int[this.count];
    this.trackX = 0;
    for (int i = 0; i < this.count; i++)
    {
      if (i < 7)
        this.height += MonsterPolice.fontHeight[0] + 2;
      this.halfWidths[i] = (MonsterPolice.getGraphicTextWidth(listId, i) >> 1);
      if (this.halfWidths[i] > this.trackX)
        this.trackX = this.halfWidths[i];
    }
    // The scroll bar sits 10 pixels right of centre, past the widest half row.
    this.trackX += 10;
    this.margin = 2;
    this.visibleCount = (7 > this.count ? this.count : 7);
    trackHeight = (GameScreen.fontHeight + 2) * 6 + GameScreen.fontHeight - 12;
  }

  public final void paint(Graphics g, int x, int y)
  {
	g.translate(0, y);
    g.translate(x, 0); 
    this.visibleCount = (7 > this.count ? this.count : 7);
    for (int i = 0; i < this.visibleCount; i++)
      MonsterPolice.drawGraphicText(this.listId, i + this.offset, -this.halfWidths[(i + this.offset)], i * (GameScreen.fontHeight + 2), g);
    // scroll bar
    if (this.scrollRange > 0)
    {
      g.setClip(0, 0, 176, 220);
      g.setColor(21860);
      g.fillRect(this.trackX, 6, 5, trackHeight);
      g.drawImage(GameScreen.scrollTopImage, this.trackX - 1, 0, Graphics.TOP | Graphics.LEFT);
      g.drawImage(GameScreen.scrollBottomImage, this.trackX - 1, 12 +  trackHeight, Graphics.BOTTOM | Graphics.LEFT);
      int thumbH = 10;
      // The thumb moves in proportion to offset: with scrollRange 3 and offset 3 it reaches
      // trackHeight minus 10, the bottom of the track.
      int thumbY = (trackHeight - thumbH) * this.offset / this.scrollRange;
      g.setColor(53247);
      g.fillRect(this.trackX + 1, 6 + thumbY, 3, thumbH);
    }
  }

  public final void handleKey(int keyCode)
  {
    switch (keyCode)
    {
    case 300:
      previous();
      break;
    case 301:
      next();
      break;
    case 299:
    case 304:
    case 305:
		// Control goes back to the parent page, and offset is reset so the list opens at its top
		// next time.
		GameScreen.currentMenu = this.parent;
		GameScreen.currentMenu.refresh();
      this.offset = 0;
    }
  }

  public final void next()
  {
    // The increment is undone past count minus 7, so with 10 rows offset stops at 3.
    if (++this.offset > MonsterPolice.textAsOffset[this.listId].length - 7)
      this.offset -= 1;
  }

  public final void previous()
  {
    if (--this.offset < 0)
      this.offset = 0;
  }
}
