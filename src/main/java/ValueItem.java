/*
 * A menu row that shows a label on the left and a value on the right, chosen from count
 * consecutive schemes starting at baseId. The index picks the value shown and wraps around in both
 * directions.
 */
import javax.microedition.lcdui.Graphics;

public final class ValueItem extends MenuItem
{
  public int index;
  public int count;
  public int baseId;
  public int[] itemWidths;
  public static int maxHalfWidth;
  
  static
  {
    maxHalfWidth = 0;
  }

  public ValueItem(int id, int valueId, int count)
  {
    super(id);
    this.baseId = valueId;
    this.count = count;
    this.index = 0;
    // maxHalfWidth only grows and is shared by every ValueItem, so all of them align to the widest
    // label plus value, halved; 14 pixels separate label and value.
    maxHalfWidth = Math.max(MonsterPolice.getGraphicTextWidth(id, 0) + 2 + 12 + MonsterPolice.getGraphicTextWidth(valueId, 0) >> 1, maxHalfWidth);
    this.itemWidths = new int[count];
    for (int i = 0; i < count; i++)
      this.itemWidths[i] = MonsterPolice.getGraphicTextWidth(valueId + i, 0);
  }

  public final void paint(Graphics g, boolean isActive)
  {
    // Setting halfWidth to the shared maximum puts every label at the same left edge, and the
    // value is right-aligned to end at halfWidth.
    this.halfWidth = maxHalfWidth;
    super.paint(g, isActive);
 
    if (this.enabled)
      MonsterPolice.drawGraphicText(this.baseId + this.index, 0, this.halfWidth - this.itemWidths[this.index], 1, g);
    else
      MonsterPolice.drawGraphicText(this.baseId + this.index, 0, this.halfWidth - this.itemWidths[this.index], 1, g);
  }

  public final void next()
  {
    // Wraps from count minus 1 back to 0, so with count 3 the index runs 0, 1, 2, 0.
    this.index += 1;
    if (this.index >= this.count)
      this.index = 0;
  }

  public final void previous()
  {
    this.index -= 1;
    if (this.index < 0)
      this.index = this.count - 1;
  }
}
