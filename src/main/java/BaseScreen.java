import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen
{
	public GameCore screen;
	public static int centerX;

	public BaseScreen()
	{
		// Writes to a static field, so every screen built resets the shared centre to 88.
		centerX = 88;
	}
	public abstract void keyPressed(int key);
	public abstract void keyReleased(int key);
	public abstract void paint(Graphics graphics);
	public abstract void show();
	public abstract void hide();
	public abstract void update();
}
