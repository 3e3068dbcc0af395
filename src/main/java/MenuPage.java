import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Obs³uguje menu.
 */
public class MenuPage
{
	/** Collection with menu's row*/
	public Vector items = new Vector();
	/** Index of holded menuRow */
	public int selected = 0;
	/** Width of menu */
	public int width = 0;
	/** Heihgt of menu */
	public int height = 0;
	/** Parent of current level of menu listing */
	public MenuPage parent;
	/** Parameter of active menu */
	public boolean collapsed=false;
	/** Parameter of active item */
	public boolean active;

	public MenuPage(int width, int height)
	{
	}

	/**
		* Metoda dodaje wiersz do menu
		* @param item wiersz
		*/
	public final void addItem(MenuItem item)
	{
	  // Each added row widens the menu, and every value row is then resized to the new common
	  // width.
	  this.width = Math.max(item.getWidth(), this.width);
	  // Height is the sum of every row's height.
	  this.height += item.height;
	  this.items.addElement(item);
	  // Rows added earlier are widened too, so all value rows share the widest row's width.
	  for (int i = 0; i < this.items.size(); i++)
	    if ((this.items.elementAt(i) instanceof ValueItem))
	      ((ValueItem)this.items.elementAt(i)).setWidth(this.width);
	}

	/**
		* Metoda wyœwietla menu z zaznaczeniem aktualnej pozycji,
		* i z uwzglêdnieniem aktywnoœci ekranu
		* @param g obiekt klasy Graphics
		* @param x przesuniêcie w osi X dla menu
		* @param y przesuniêcie w osi Y dla menu
		*/
	public void paint(Graphics g, int x, int y)
	{
	  // A collapsed menu is skipped unless it is also active.
	  if ((!this.active) && (this.collapsed)) return;
	  g.translate(x, y);
	  for (int i = 0; i < this.items.size(); i++)
	  {
	    MenuItem mi = (MenuItem)this.items.elementAt(i);
	    if ((this.selected == i) && (!this.collapsed))
	    {
	      // With a menu 100 wide the highlight is 120 wide. Its ends are drawn from -60 to +60
	      // around the row's centre.
	      int selectionWidth = 20 + this.width;
	      // The highlight is centred on the selected row and shifted up by GameScreen.pulse; the translate is
	      // undone right after, before the row is painted.
	      g.translate(-(selectionWidth >> 1), -GameScreen.pulse);
	      // The clip is given in the translated coordinates set just above.
	      g.setClip(-GameScreen.highlightClipX, 0, 176 + GameScreen.highlightClipX, 220);
	      g.drawImage(GameScreen.highlightLeftImage, 0, 0, 0);
	      g.drawImage(GameScreen.highlightRightImage, selectionWidth, 0, Graphics.TOP | Graphics.RIGHT);
	      g.translate(selectionWidth >> 1, GameScreen.pulse);
	    }
	    // A collapsed menu still paints its rows, but without the highlight.
	    mi.paint(g, this.selected == i);
	    // Rows stack by their own height, so the translation builds up and is not restored for the
	    // caller.
	    g.translate(0, mi.height);
	  }
	}

	/**
		* Podejmuje decyzjê, co zrobiæ, w zale¿noœci od klawisza, którym wywo³ana zosta³a metoda.
		* @param keyCode klawisz
		*/
	public void handleKey(int keyCode)
	{
	  // 301 is down and 300 up. Left, right, fire and the left soft key act only when the current
	  // row is a ValueItem.
	  if (keyCode == 301)
	  {
	    // Up and down wrap around the ends of the list.
	    this.selected += 1;
	    if (this.selected > this.items.size() - 1)
	      this.selected = 0;
	  }
	  else if (keyCode == 300)
	  {
	    this.selected -= 1;
	    if (this.selected < 0)
	      this.selected = (this.items.size() - 1);
	  }
	  else if ((keyCode == 302) && ((current() instanceof ValueItem)))
	  {
	    ((ValueItem)current()).previous();
	  }
	  else if (((keyCode == 303) || (keyCode == 299) || (keyCode == 304)) && ((current() instanceof ValueItem)))
	  {
	    ((ValueItem)current()).next();
	  }
	}

	/**
		* Zwraca element listy, na którym aktualnie stoi kursor
		*/
	public final MenuItem current()
	{
	  // Throws when the menu is empty, because selected stays 0.
	  return (MenuItem)this.items.elementAt(this.selected);
	}

	/**
		* Wywo³ywane przy zmianie kursora
		*/
	public final void refresh()
	{
		// Every page shares GameScreen's single scroll position.
		GameScreen.updateScrollY();
	}
}
