import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen
{
	public GameCore screen;
	public static int menuTop;

	public BaseScreen()
	{
		// Writes to a static field, so every screen built resets the shared top position to 88.
		this.menuTop = 88;
	}
	public abstract void keyPressed(int key);
	public abstract void keyReleased(int key);
	public abstract void paint(Graphics graphics);
	public abstract void show();
	public abstract void hide();
	public abstract void update();
}
