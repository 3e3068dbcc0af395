import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * G³ówna klasa aplikacji. Obs³uguje wczytywanie tekstów, preloading grafiki,
 * modu³ d¿wiêku, program zapisu i odczytu stanu gry z RMS.
 */
public class MonsterPolice extends MIDlet
{
	/** obiekt klasy Display startuj¹cy ekrany */
	public Display display;
	public GameCore screen = null;
	public static MonsterPolice instance;
	
	/** Tablica obiektów playerów dla dŸwiêków */
	public static Player[] players;
	
	/** Bazodanowa zawartoœæ wszystkich tekstów aplikacji */
	public static String[][] textAsString;
	/** Bazodanowa zawartoœæ wszystkich tekstów graficznych aplikacji */
	public static int[][][] textAsOffset;
	/** Pole przechowuj¹ce wszystkie znaki U¿ywane w grze */
	private static char[][] alphabetChars;
	/** Pole przechowuj¹ce indeksy do bazy znaków.
	 * Pozycja ba bazie tych indeksów d³ugoœæ obrazka,</br>
	 * które s¹ d³ugoœci¹ chara</br>
	 */
	private static int[][] alphabetOffsets;
	/** Zawiera obrazki wszystkich liter */
	public static Image[] alphabetAsImage;
	/** Pole zawiera wys. w lini alfabetów */
	public static int[] fontHeight;
	/** Zawiera index alfabetu kojarzony z ka¿dym zdaniem
	 * pole ma d³ugoœæ takiej samej jak textAsOffset, lub textAsString
	 */
	private static int[] alphabetIndex;

	/** Pole zawiera ile pikseli maja byc przerwy miedzy 
	 * poszczegolnymi literkami textu 
	 */
	private static int[] groupSpacing;


	/** Konstruktor klasy g³ównej */
	public MonsterPolice()
	{
		// The static instance is set before init and screen creation so static helpers such as
		// vibrate and initSound can reach the display.
		instance = this;

		// Loads fonts and texts for "PL"; every width lookup made by menu items needs these
		// tables, so this must run before the screen is built.
		init(this, "PL", true);

		display = Display.getDisplay(this);
		screen = new GameCore(this);
		
		display.setCurrent(screen);
	}

	public void startApp()
	{
	}

	public void pauseApp()
	{
	}

	/**
		* Funkcja uruchamiana przy zakoñczeniu pracy programu.
		* Zwalnia pamiêæ zajêt¹ przez ekran oraz kolekcje
		* na koniec koñczy swoje przetwarzanie
		* @param unconditional okreœla czy jest mo¿liwoœæ odmowy zakoñczenia pracy
		*/
	public void destroyApp(boolean unconditional)
	{
		// Game state is written before the screen fields are cleared, because saveGame reads
		// screen.menu and screen.data.
		saveGame();
		screen.running=false;
		screen.current = null;
		screen = null;
		notifyDestroyed();
		
		// Runs after notifyDestroyed and drops the text tables too, so no drawing call may follow.
		freeMemory(true);
	}

  public static void vibrate()
  {
    // Vibrates only when that option's index is 0; any failure of the device call is ignored.
    if(GameScreen.vibrateCounter.index == 0)
	  	try
    	{
         	instance.display.vibrate(300);
    	}
    	catch(Exception e ) {}
  }

  public static void initSound()
  {
    // Sounds are loaded from "/0.mid" to "/6.mid"; a file that fails to load leaves its slot null,
    // and later calls on it end in the catch blocks.
    players = new Player[7];
    for(int i= 6; i >= 0;i--)
      try
      {
        InputStream is = instance.getClass().getResourceAsStream("/"+i+".mid");
        players[i] = Manager.createPlayer(is, "audio/midi");
        players[i].realize();
        players[i].prefetch();
      }
      catch(Exception e)
      {
        System.out.println("ZONK PRZY TWORZENIU PLAYERA nr: " + i + ", e " + e.getMessage() );
      }
  }

  public static void playSound(int soundID)
  {
	  // Option index 1 silences everything: any request just stops all players.
	  if(GameScreen.sfxCounter.index == 1)
	  {
		  stopSound();
		  return;
	  }

	  if(soundID>=0 && soundID<=6)
		 try
		 {
			 // While any player is running, only sounds 0, 1 and 2 may interrupt it; other IDs are
			 // dropped instead of overlapping.
			 if(players[0].getState()==Player.STARTED ||
		         players[1].getState()==Player.STARTED ||
		         players[2].getState()==Player.STARTED ||
		         players[3].getState()==Player.STARTED ||
		         players[4].getState()==Player.STARTED ||
		         players[5].getState()==Player.STARTED ||
		         players[6].getState()==Player.STARTED)
	   	 {
	   		 if(soundID==0 ||  soundID==2 ||  soundID==1)
	   		 {
	   			 stopSound();
	   			 // The loop count is always set on player 0, whichever ID is started, so only
	   			 // sound 0 ever repeats.
	   			 players[0].setLoopCount(255);

	   			 
	   			 players[soundID].start();
	   		 }	
	   	 }
	   	 else
	   	 {
			  if(soundID==0)
				 players[0].setLoopCount(255);
	   	 	  players[soundID].start();
	   	 }
		 }
		 catch(Exception e)
		 {
			 System.out.println("ZONK PRZY PUSZCZANIU D\u0179WI\u0118KU nr:" + soundID );
		 }
		else
   		 stopSound();
  }

  public static void stopSound()
  {
  	for(int i=0;i <= 6; i++)
  	  try
      {
  		players[i].stop();
        // Setting media time -1 is wrapped in the same try, so an error there is only logged.
        players[i].setMediaTime(-1);	
      }
      catch(Exception e)
      {
      	System.out.println("ZONK PRZY STOPOWANIU D\u0179WI\u0118KU");
      }
  }

  public void saveGame()
  {
    ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
    DataOutputStream dos1 = new DataOutputStream(baos1);
    if(screen.menu!=null)
    {
    	screen.menu.saveState(dos1);
    	writeToRMS(baos1.toByteArray(),"bp_mpM1.01");
    }
	
	 // The second record is written only when screen.data.gameUnderWay is true.
	 if(screen.data.gameUnderWay)
	 {
		 ByteArrayOutputStream bdos = new ByteArrayOutputStream();
		 DataOutputStream dos = new DataOutputStream(bdos);		
		 
		 screen.data.save(dos);
		 writeToRMS( bdos.toByteArray(), "bp_mpR1.01");
	 }	 
  }


  /**
   * Each store keeps a single record: the newest one (next ID minus 1) is deleted before adding,
   * so repeated saves do not grow the store. I/O errors are printed and the store is closed; a
   * null argument throws.
   */
  public static void writeToRMS(byte[] bytes,String name)
  {
    RecordStore rs = null;
    if(bytes!=null && name!=null)
      try
      {
        rs = RecordStore.openRecordStore(name,true);
        if(rs.getNumRecords()!= 0)
          rs.deleteRecord(rs.getNextRecordID() -1);
        rs.addRecord(bytes,0,bytes.length);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if(rs != null) try { rs.closeRecordStore(); } catch(Exception e) {}
      }
    else throw new NullPointerException("byte = " + bytes + "name = " + name);
  }


  /**
   * Returns the newest record, or null when the store is empty or any error occurs; the store is
   * created if it is missing.
   */
  public static byte[] readFromRMS(String name)
  {
    byte[] bytes = null;
    if(name == null) throw new NullPointerException("name = " + name);
    else
      try
      {
        RecordStore rs = RecordStore.openRecordStore(name,true);
        if(rs.getNumRecords()!= 0)
        {
          bytes = rs.getRecord(rs.getNextRecordID()-1);
        }
        rs.closeRecordStore();
      }
      catch(Exception e)
      {
        bytes = null;
      }
     return bytes;
  }


  /**
   * Layout of "r.b": alphabet count, then each alphabet image as length plus bytes; then per
   * alphabet the height, offset table and XOR-scrambled characters; then language blocks. A read
   * error stops loading silently and leaves the tables partly filled.
   */
  public static void init(MIDlet midlet, String language, boolean getImages)
  {
  	DataInputStream dis = null;
  	try
    {
    	dis = new DataInputStream(midlet.getClass().getResourceAsStream("r.b"));
    	int alphabetsCount= dis.readInt();
    	alphabetAsImage = new Image[alphabetsCount];
    	for (int i=0;i<alphabetsCount;i++)
    	{
    		int size =dis.readInt();
    		byte bytes[] = new byte [size];
    		for (int i2 = 0; i2<bytes.length;i2++)
    		{
    			bytes[i2] = dis.readByte();
    		}
    		   
    		Image img = Image.createImage(bytes, 0, bytes.length);
    		// Images are always decoded to keep the stream in position, but kept only when
    		// getImages is true.
    		if (getImages) alphabetAsImage[i] = img;
    	}
    	if (language==null)
    	{
    		// A null language loads images only; the text tables stay untouched.
    		return;
    	}

    	fontHeight =new int[alphabetsCount];
    	alphabetChars=new char[alphabetsCount][];
    	alphabetOffsets=new int[alphabetsCount][];

    	for (int i=0;i<alphabetsCount;i++)
    	{
    		fontHeight[i] =dis.readInt();
    		int ir=dis.readInt();
    		alphabetOffsets[i] = new int[ir];
    		for (int ir2=0;ir2<ir;ir2++)
    		{
    			alphabetOffsets[i][ir2]=dis.readInt();
    		}
    		ir=dis.readInt();

    		alphabetChars[i]=new char[ir];
    		for (int i2=0;i2<ir;i2++)
    		{
    			// Each char is XORed with its index, e.g. stored 0x0043 at index 3 gives 0x0040.
    			alphabetChars[i][i2] = (char)(dis.readChar() ^ i2);
    		}
    	}
    	int languagesCount = dis.readInt();

    	for (int i=0;i<languagesCount;i++)
    	{
    		String currLang=dis.readUTF();
    		int textCount=dis.readInt();
    		// Every language block rebuilds the tables, so the last block read wins: the matching
    		// language, or the final block when none matches.
    		textAsString =new String[textCount][];
    		alphabetIndex = new int[textCount];
    		groupSpacing = new int[textCount];
    		textAsOffset=new int[textCount][][];

    		for (int i2=0;i2<textCount;i2++)
    		{
    			int textType = dis.readInt(); 
    			// Types 0 and 1 are plain strings; 2 and up are image text using alphabet type-2.
    			if( (textType!=0) && (textType!=1))
    			{
    				alphabetIndex[i2] = textType-2;
    				groupSpacing[i2] = dis.readInt();
    				int lettersCount = dis.readInt();
    				textAsOffset[i2] = new int[lettersCount][];
    				for(int i3=0;i3<lettersCount;i3++)
    				{
    					int l = dis.readInt();
    					textAsOffset[i2][i3]= new int[l];
    					for(int lett_=0;lett_<l;lett_++)
    					{
    						textAsOffset[i2][i3][lett_] =dis.readInt(); 
    					}
    				}
    			}
    			else 
    			{
    				int l = dis.readInt();
    				textAsString[i2] = new String[l];
    				for(int lett_=0;lett_<l;lett_++)
    				{
    					textAsString[i2][lett_] =new String(unscramble(dis.readUTF()));
    				}
    			}
    		}
    		if (language.equals(currLang))
    		{
    			break;
    		}
    	}

    }catch (Exception exc){}
    finally
    {
    	if (dis != null) try { dis.close(); } catch (Exception exc) {}
    }
    System.gc();
  }


  /**
    * metoda usuwaj¹ca text z pamiêci,</br>
    * parametr okreœla czy usuwaæ razem z tekstami zebranymi w bazie
    * @param wholePack jezeli = true to usuwa teksty z bazy
    */
	public static void freeMemory (boolean wholePack)
	{
	  alphabetAsImage = null;

	  if (wholePack)/// ¯eby zwolniæ trochê miejsca...
	  {
			textAsString=null;
			textAsOffset=null;
			alphabetChars=null;
			alphabetOffsets=null;
			fontHeight =null;
			alphabetIndex = null;
		}
	  System.gc();
  }

 	private static char[] unscramble(String text)
 	{
    char[] ret=new char[text.length()];
 	  // Same index XOR as the alphabet chars; the char loop counter limits this to strings under
 	  // 65536 chars.
 	  for (char u=0;u<text.length();u++)
   		ret[u]=(char)(text.charAt(u) ^ u);
   	return ret;
  }

 	public static void drawSystemText (String text,int x, int y,Font font, int color, Graphics g)
 	{
 		g.setFont(font);
 		g.setColor(color);
 		g.drawString(text, x, y, Graphics.TOP|Graphics.LEFT);
 	}
 	
	/**
	 *
	 * Rysuje tekst graficzny, pobiera indeksy literek z tablicy zapisanej w textAsOffset.
	 * tablica ta jest zapiywana w paczce i zaladowywana 
	 * w cale¿ wywolywana arg. to x y i index scheme'u
	 *
	 */
	public static void drawGraphicText (int schemeNumber,int groupNumber, int x, int y,Graphics g)
	{
		try
		{
			int glyphs[] = textAsOffset[schemeNumber][groupNumber];
			int alphabet = alphabetIndex[schemeNumber];
			// Alphabet images are strips wrapped into rows of this width; a glyph offset lies at row
			// offset/stripWidth and column offset%stripWidth. For example, with width 100 the offset
			// 250 is row 2, column 50.
			int stripWidth = alphabetAsImage[alphabet].getWidth();///ilosc pixeli w jednym obrazku
			for (int i=0;i<glyphs.length;i++)
			{
			    // Offsets need an entry after every glyph index, since the width is the next
			    // offset minus this one.
			    int offset=alphabetOffsets[alphabet][glyphs[i]];
			    int glyphWidth=alphabetOffsets[alphabet][glyphs[i]+1]-offset;
			    int row=offset/stripWidth;
			    int column=offset-row*stripWidth;
				// The clip and the image both shift left by i, so glyphs overlap one pixel each;
				// getGraphicTextWidth subtracts the same 1.
				g.setClip(x - i, y, glyphWidth ,fontHeight[alphabet]);
				g.drawImage(alphabetAsImage[alphabet], x-i-column, y-row*fontHeight[alphabet], Graphics.TOP|Graphics.LEFT);
				x+=glyphWidth+groupSpacing[schemeNumber];
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

  public static void drawGraphicText (String text, int x, int y, int type, int space, Graphics g)
  {
        int stripWidth=alphabetAsImage[type].getWidth();
        for (int i=0;i<text.length();i++)
        {
	        int j=0;
            char c=text.charAt(i);
            // An unknown char leaves j at the table length, so the j+1 lookup throws; this
            // overload has no catch.
            while (j<alphabetChars[type].length)
            {
                if (alphabetChars[type][j] == c)
	                break;
                j++;
            }


            int offset=alphabetOffsets[type][j];
            int glyphWidth=alphabetOffsets[type][j+1]-offset;
            int row=offset/stripWidth;
            int column=offset-row*stripWidth;


            g.setClip(x - i, y, glyphWidth ,fontHeight[type]);
            g.drawImage(alphabetAsImage[type],x-column-i, y-row*fontHeight[type] , Graphics.TOP|Graphics.LEFT);

            x+=glyphWidth+space;
        }
	}
  
  public static int getTextWidth(String text, int type,int space)
  {
        int w=0;
        for (int i=0;i<text.length();i++)
        {
      	  	int j=0;
          	char c=text.charAt(i);
          	while (j<alphabetChars[type].length)
          	{
            	if (alphabetChars[type][j] == c)
		    	    break;
          	    j++;
          	}
          	w=w+alphabetOffsets[type][j+1]-alphabetOffsets[type][j];
          	// Spacing minus one per char matches the one-pixel overlap in drawing; the last gap is
          	// taken back after the loop.
          	w=w+space-1;
        }
        return w-space+1;
  }

	/**
	 *metoda zwraca szerokoœæ tekstu tabelarycznego.
	 * to znaczy jego szerokoœæ po prodstu.
	 *@ schemaID index schemeatu 0...N
	 *@ groupNumber index grupy 0...M
	 */
	public static int getGraphicTextWidth (int schemaID,int groupNumber)
	{
		int w=0;
			int alphabet = alphabetIndex[schemaID];
			int glyphs[] = textAsOffset[schemaID][groupNumber];
			for (int i=0;i<glyphs.length;i++)
			{
				w=w+alphabetOffsets[alphabet][glyphs[i]+1]-alphabetOffsets[alphabet][glyphs[i]]+groupSpacing[schemaID]-1;
			}
			
			return w-groupSpacing[schemaID]+1;
	}
}
