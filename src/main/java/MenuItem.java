import javax.microedition.lcdui.Graphics;

/** Klasa obs³uguj¹ca jeden wiersz menu.
 * Parametrami klasy s¹ przewa¿nie grupy tekstów które wyœwietla.
 * </br>Maja one zawsze nastêpuj¹cê strukturê:
 * <ol>
 * <li>Grupa nr 1 - tekst zwyk³y</li>
 * <li>Grupa nr 2 - tekst zaznaczony</li>
 * </ol>
 */
public class MenuItem{
public int id;
public int width;
public int halfWidth;
public int height;
public boolean enabled=true;

/**
 * @param groupNumber id grupy tekstu w schemacie
 */
public MenuItem(int groupNumber)
{
  this.id = groupNumber;
  // The width is measured from group 0 of the text scheme with this id.
  this.width = MonsterPolice.getGraphicTextWidth(this.id, 0);
  this.halfWidth = (this.width >> 1);
  this.height = (MonsterPolice.fontHeight[0] + 2);
}

/**
	* Metoda zwraca szerokoœæ wiersza menu
	*/
public final int getWidth()
{
	// The width is reported one pixel wider than stored, and setWidth takes 3 off, so widths set
	// through MenuPage.addItem are 2 less than the width passed in.
	return this.width + 1;
}

/**
	* Metoda ustawia szerokoœæ dla wiersza menu
	*@param width szerokoœæ wiersza
	*/
public final void setWidth(int width)
{
  this.width = (width - 3);
}

public void paint(Graphics g, boolean isActive)
{
  int xOffset = 1 - this.halfWidth;
  if (this.enabled)
    MonsterPolice.drawGraphicText(this.id, 0, xOffset, 1, g);
  else
    MonsterPolice.drawGraphicText(this.id + 1, 0, xOffset, 1, g);
}
}
