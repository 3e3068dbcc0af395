import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Writes the MIDlet's resources into src/main/resources: r.b, the text and font pack in the layout
 * MonsterPolice.init reads, with glyphs drawn from a font; and blank placeholders for the art
 * (plain one-colour PNGs of the sizes the code needs) and the sounds (silent MIDI files).
 * Run from the project folder: java tools/MakeResources.java
 */
public class MakeResources {

	/**
	 * A glyph's number is its index here. Texts may use only these characters; any other stops the
	 * run.
	 */
	static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 .,:-?!";
	/**
	 * Cell height; glyphs are drawn on a baseline 2 pixels above its bottom.
	 */
	static final int HEIGHT = 12;
	static final File DIR = new File("src/main/resources");

	/**
	 * Texts by id; '|' parts a text into groups (the rows of a scroll page). A text that starts with
	 * '~' is drawn with alphabet 1, the grey one of disabled menu items (MenuItem draws id + 1).
	 */
	static final String[] TEXTS = {
		"GRA", "USTAWIENIA", "INFORMACJE", "O GRZE", "WYJSCIE",
		"WZNOW", "~WZNOW", "NOWA GRA", "TRENING", "NAJLEPSZE CZASY",
		"-", "-", "-", "DZWIEK", "WIBRACJE",
		"ZASADY", "POZIOM 1", "~POZIOM 1", "POZIOM 2", "~POZIOM 2",
		"POZIOM 3", "~POZIOM 3", "POZIOM 4", "~POZIOM 4", "POZIOM 5",
		"~POZIOM 5", "WL.", "WYL.", "WSTECZ",
		"GRA NA TELEFON|WERSJA 1.01||GRAFIKA, DZWIEK|I PROGRAM:|ZESPOL GRY",
		"TRUDNOSC",
		"NA ULICACH|SA POTWORY.|TY JESTES|POLICJANTEM.|LEWO I PRAWO|PRZESUWA CIE|"
			+ "POD POTWORA,|OGIEN GO LAPIE.|10 ZLAPANYCH|KONCZY POZIOM.|NA POZIOMIE|TRUDNYM|POTWORY BIEGAJA.",
		"STEROWANIE",
		"GORA, DOL: WYBOR|OGIEN: WYBIERZ|LEWY KLAWISZ:|WYBIERZ|PRAWY KLAWISZ:|WSTECZ I PAUZA",
		"ZLAP 10 POTWOROW|JAK NAJSZYBCIEJ.|NAJLEPSZE CZASY|ZAPISUJE GRA.|OGIEN: DALEJ",
		"TRENING TRWA|30 SEKUND.|ZLAP JAK NAJWIECEJ|POTWOROW.|OGIEN: START",
		"LATWY", "TRUDNY", "OK", "WROC",
		"WYBIERZ", "ZMIEN", "WCZYTYWANIE...",
		"-", "-", "-", "-", "-", "-", "-",
		"POZIOM 6", "~POZIOM 6", "POZIOM 7", "~POZIOM 7", "POZIOM 8",
		"~POZIOM 8", "POZIOM 9", "~POZIOM 9", "POZIOM 10", "~POZIOM 10",
		"POZIOMY 1-5", "POZIOMY 6-10", "LATWY 1-5", "LATWY 6-10", "TRUDNY 1-5", "TRUDNY 6-10",
	};

	public static void main(String[] args) throws Exception {
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		// If this font is missing, AWT falls back to a default font and the widths change with it.
		Font font = new Font("DejaVu Sans", Font.BOLD, 11);
		FontMetrics metrics = probe.createGraphics().getFontMetrics(font);
		// Each glyph cell is one pixel wider than its advance: drawing overlaps glyphs by one.
		int[] offsets = new int[CHARS.length() + 1];
		for (int i = 0; i < CHARS.length(); i++)
			offsets[i + 1] = offsets[i] + metrics.charWidth(CHARS.charAt(i)) + 1;

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The alphabet count, then each strip as a length-prefixed PNG.
		out.writeInt(2);
		Color[] colors = { new Color(255, 230, 90), new Color(130, 130, 140) };
		for (Color color : colors) {
			BufferedImage strip = new BufferedImage(offsets[CHARS.length()], HEIGHT, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = strip.createGraphics();
			// Without antialiasing, glyph pixels are only the set colour or clear.
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setFont(font);
			g.setColor(color);
			for (int i = 0; i < CHARS.length(); i++) {
				// Each glyph is clipped to its own cell, so any overhang cannot reach its
				// neighbour.
				g.setClip(offsets[i], 0, offsets[i + 1] - offsets[i], HEIGHT);
				g.drawString(CHARS.substring(i, i + 1), offsets[i], HEIGHT - 2);
			}
			byte[] png = png(strip);
			out.writeInt(png.length);
			out.write(png);
		}
		// Both alphabets share the same cell layout: height, offset count, offsets, character
		// count, characters.
		for (int a = 0; a < colors.length; a++) {
			out.writeInt(HEIGHT);
			out.writeInt(offsets.length);
			for (int offset : offsets)
				out.writeInt(offset);
			out.writeInt(CHARS.length());
			for (int i = 0; i < CHARS.length(); i++)
				out.writeChar(CHARS.charAt(i) ^ i);
		}
		// One language follows.
		out.writeInt(1);
		out.writeUTF("PL");
		out.writeInt(TEXTS.length);
		for (String text : TEXTS) {
			boolean grey = text.startsWith("~");
			// The -1 limit keeps empty groups, so "||" gives a blank row.
			String[] groups = (grey ? text.substring(1) : text).split("\\|", -1);
			out.writeInt(grey ? 3 : 2);
			out.writeInt(0);
			out.writeInt(groups.length);
			for (String group : groups) {
				int width = 0;
				out.writeInt(group.length());
				for (int i = 0; i < group.length(); i++) {
					int glyph = CHARS.indexOf(group.charAt(i));
					if (glyph < 0) throw new IllegalArgumentException("no glyph for " + group);
					out.writeInt(glyph);
					// The one-pixel overlap is left out, so this is the drawn width of the row.
					width += offsets[glyph + 1] - offsets[glyph] - 1;
				}
				// Scroll page rows must leave room for the scroll bar right of centre.
				if (width > 140) throw new IllegalArgumentException("too wide: " + group);
			}
		}
		Files.write(new File(DIR, "r.b").toPath(), bytes.toByteArray());

		// Menu set "m": background, splash, scroll bar caps, splash, highlight ends.
		blank("m0", 176, 220, 0x102050);
		blank("m1", 120, 60, 0x3060c0);
		blank("m2", 7, 6, 0x80a0ff);
		blank("m3", 120, 60, 0x3060c0);
		blank("m4", 7, 6, 0x80a0ff);
		blank("m5", 5, 14, 0xffe65a);
		blank("m6", 5, 14, 0xffe65a);
		// Play set "p": officer strip (4 square frames), catch strip (2), background, monster frames.
		blank("p0", 96, 24, 0x2040ff);
		blank("p1", 48, 24, 0xffffff);
		blank("p2", 176, 220, 0x204020);
		for (int i = 3; i < 12; i++)
			blank("p" + i, 8, 12, 0xc03030);

		// A MIDI file of one empty track: header, then the track's end-of-track event.
		byte[] silent = { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
				'M', 'T', 'r', 'k', 0, 0, 0, 4, 0, (byte) 0xff, 0x2f, 0 };
		// Sounds 0 to 6: the seven players the tests check.
		for (int i = 0; i <= 6; i++)
			Files.write(new File(DIR, i + ".mid").toPath(), silent);
	}

	static void blank(String name, int width, int height, int rgb) throws Exception {
		// An RGB image has no alpha, so each placeholder is fully opaque.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, width, height);
		ImageIO.write(image, "png", new File(DIR, name + ".png"));
	}

	static byte[] png(BufferedImage image) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
