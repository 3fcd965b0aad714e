/*
 * Tests for the widget toolkit, run against a host that boot() starts and registers once before
 * any test. Tests that need input queue key codes with press() and wait for them with settle(),
 * then check the screen or the command that resulted. Other tests call layout, sprite, tween,
 * font, painter and tile code directly with fixed sizes and pixel colours, so each expected number
 * can be worked out by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evrarex.AlertForm;

public class ToolkitTest {

	/**
	 * Runs once per class, before the first test; press() and settle() act on the host registered
	 * here.
	 */
	@BeforeClass
	public static void boot() {
		MidletRegistry.register( TestHost.boot() );
	}

	private static void press( int keyCode ) {
		TestHost.press( keyCode );
	}

	private static void settle() throws Exception {
		TestHost.settle();
	}

	/**
	 * An anonymous Item whose only override is a fixed preferred size, so layout results can be
	 * predicted.
	 */
	private static Item sized( final int w, final int h ) {
		return new Item() {
			public Dimension getPreferredSize() {
				return new Dimension( w, h );
			}
		};
	}

	@Test
	public void borderLayoutPlacesNorthSouthAndCenter() {
		Panel panel = new Panel( new BorderLayout() );
		// Zero padding makes the children's positions start at 0 rather than at a style margin.
		panel.getStyle().setPadding( 0, 0, 0, 0 );
		Item north = sized( 30, 10 ), south = sized( 30, 12 ), center = sized( 40, 40 );
		panel.add( "North", north );
		panel.add( "South", south );
		panel.add( "Center", center );
		panel.setWidth( 100 );
		panel.setHeight( 80 );
		// North and South keep their preferred heights (10 and 12), and every region is stretched
		// to the panel's width of 100. South therefore starts at 80 − 12 = 68, and Center fills
		// the 80 − 10 − 12 = 58 pixels between them, starting at y = 10.
		panel.layout();
		assertEquals( 0, north.getY() );
		assertEquals( 100, north.getWidth() );
		assertEquals( 10, north.getHeight() );
		assertEquals( 68, south.getY() );
		assertEquals( 12, south.getHeight() );
		assertEquals( 10, center.getY() );
		assertEquals( 58, center.getHeight() );
		assertEquals( 100, center.getWidth() );
	}

	@Test
	public void softKeysRunTheCommandsHandler() throws Exception {
		// A one-element array lets the anonymous listener hand the event back, since it can only
		// capture final locals.
		final CommandEvent[] got = new CommandEvent[1];
		BaseScreen screen = new BaseScreen();
		NavCommand back = new NavCommand( "Back" ), exit = new NavCommand( "Exit" ),
			help = new NavCommand( "Help" );
		screen.addCommand( back );
		screen.addCommand( exit );
		screen.addCommand( help );
		screen.setCommandListener( new CommandListener2() {
			public void handleCommand( CommandEvent event ) {
				got[0] = event;
			}
		} );
		screen.show();
		settle();
		// −6 is the left soft key, which fires the first command added, back.
		press( -6 );
		settle();
		assertSame( back, got[0].getCommand() );
		// A command fired from a key rather than a pointer reports −1 as its x.
		assertEquals( -1, got[0].pointerX() );
		// the right key opens the menu of the rest; DOWN and the left key pick its second row
		press( -7 );
		press( -2 );
		press( -6 );
		settle();
		assertSame( help, got[0].getCommand() );
	}

	@Test
	public void modalAlertHoldsItsCallerUntilOk() throws Exception {
		// Set by the caller thread only after show() returns, so it stays false while the alert
		// blocks.
		final boolean[] returned = new boolean[1];
		Thread caller = new Thread() {
			public void run() {
				new AlertForm( "Birthday tomorrow" ).show();
				returned[0] = true;
			}
		};
		caller.start();
		// Waits at most 100 × 50 ms = 5 s for the other thread to make the alert current.
		for ( int i = 0; i < 100 && !( Platform.getInstance().getCurrent() instanceof AlertForm ); i++ )
			Thread.sleep( 50 );
		settle();
		assertTrue( Platform.getInstance().getCurrent() instanceof AlertForm );
		// FIRE neither edits the message nor answers the alert
		press( -5 );
		settle();
		settle();
		// The device display must still hold a Canvas, meaning FIRE opened no native text editor.
		assertTrue( Platform.getInstance().getDisplay().getCurrent() instanceof javax.microedition.lcdui.Canvas );
		assertFalse( returned[0] );
		// The left soft key answers the alert, which should let show() return on the caller
		// thread.
		press( -6 );
		caller.join( 5000 );
		assertTrue( returned[0] );
	}

	@Test
	public void fontsComeFromTheTheme() throws Exception {
		ResourceBundle theme = ResourceBundle.load( "/myTheme.res" );
		// The value stored under the bundle's first key is passed to the ThemeManager as the
		// theme.
		ThemeManager.getInstance().setTheme( theme.getString( theme.getKeys()[0] ) );
		// Each name must match a font key in the resource bundle exactly as written here.
		String[] names = { "welcome", "buttonFont", "listFont", "lebelFont" };
		for ( int i = 0; i < names.length; i++ ) {
			Font font = theme.getFont( names[i] );
			assertNotNull( names[i], font );
			assertTrue( names[i], font.getHeight() > 0 );
		}
	}

	// a sprite of 32x32 frames, 100 ms each, cut from a w x h sheet whose frame k is filled with blue k
	private static AnimatedSprite sprite( int w, int h ) throws Exception {
		// Each pixel's RGB value is its frame's index: row y / 32 times the column count w / 32,
		// plus x / 32. A 128 × 64 sheet has 4 columns and 2 rows, so its frames are numbered 0 to
		// 7.
		BufferedImage sheet = new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB );
		for ( int x = 0; x < w; x++ )
			for ( int y = 0; y < h; y++ )
				sheet.setRGB( x, y, ( y / 32 ) * ( w / 32 ) + x / 32 );
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The sheet is encoded as PNG because Image2.load takes encoded bytes.
		ImageIO.write( sheet, "png", png );
		byte[] bytes = png.toByteArray();
		AnimatedSprite sprite = AnimatedSprite.ofImage( Image2.load( bytes, 0, bytes.length ), 0, 0 );
		sprite.setFrameGrid( 32, 32, 100 );
		return sprite;
	}

	@Test
	public void spriteCutsASheetAndPicksAFrameFromItsClock() throws Exception {
		AnimatedSprite sprite = sprite( 128, 64 );
		// At 100 ms per frame, 250 ms falls in frame 2.
		sprite.update( 250 );
		Image2 frame = sprite.currentFrame();
		assertEquals( 32, frame.getWidth() );
		int[] pixel = new int[1];
		// Reads the pixel at (5, 5), inside the frame. The 0xFFFFFF mask drops alpha, leaving the
		// frame index.
		frame.getImage().getRGB( pixel, 0, 1, 5, 5, 1, 1 );
		assertEquals( 2, pixel[0] & 0xFFFFFF );
		// Expecting 7 means time adds up: 250 + 500 = 750 ms is frame 7, whereas 500 alone would
		// give frame 5.
		sprite.update( 500 );
		sprite.currentFrame().getImage().getRGB( pixel, 0, 1, 5, 5, 1, 1 );
		assertEquals( 7, pixel[0] & 0xFFFFFF );
	}

	@Test
	public void spriteCountsWholeColumnsTimesWholeRows() throws Exception {
		// two frames side by side over a strip too low for a third
		AnimatedSprite sprite = sprite( 64, 48 );
		// 64 / 32 = 2 columns and 48 / 32 = 1 row give 2 frames. 300 ms is frame 3, which wraps to
		// frame 1.
		sprite.update( 300 );
		int[] pixel = new int[1];
		sprite.currentFrame().getImage().getRGB( pixel, 0, 1, 5, 5, 1, 1 );
		assertEquals( 1, pixel[0] & 0xFFFFFF );
	}

	@Test
	public void deceleratingTweenStopsAtItsDuration() {
		// speed 0.8 comes to rest after 2000 ms, at 800
		Tween tween = Tween.decelerating( 0, 1000, 0.8F, 0 );
		// Slowing evenly from 0.8 to zero over 2000 ms gives an average speed of 0.4, so 0.4 ×
		// 2000 = 800, short of the target 1000.
		tween.update( 2000 );
		assertEquals( 800, tween.value() );
		// Past its duration, the value stays where it came to rest.
		tween.update( 3000 );
		assertTrue( tween.isFinished() );
		assertEquals( 800, tween.value() );
	}

	@Test
	public void bitmapFontMeasuresWithItsOwnGlyphs() {
		// The glyphs for '0' to '3' are 3, 4, 5 and 2 pixels wide.
		Font font = new BitmapFont( null, new int[] { 3, 4, 5, 2 }, new int[] { 0, 3, 7, 12 }, "0123" );
		// Two characters from offset 1 are '1' and '2': 4 + 5 = 9. The substring call sums '0',
		// '1' and '2': 3 + 4 + 5 = 12.
		assertEquals( 9, font.charsWidth( "0123".toCharArray(), 1, 2 ) );
		assertEquals( 12, font.substringWidth( "0123", 0, 3 ) );
	}

	@Test
	public void alertScrollsToEveryNameOfALongList() {
		// A heading plus six names makes seven lines of text, more than fit on a 120-pixel-high
		// screen.
		BaseScreen alert = new AlertForm( "The following people have birthdays in 1 day(s):\n1: Ann\n2: Bo\n3: Cy\n4: Di\n5: Ed\n6: Flo\n" );
		TextBox box = (TextBox) alert.getComponentAt( 0 );
		Painter painter = new Painter( javax.microedition.lcdui.Image.createImage( 176, 120 ).getGraphics() );
		alert.paintScreen( painter, 176, 120 );
		// Each DOWN is followed by a repaint, so scrolling is recomputed after every step.
		for ( int i = 0; i < 5; i++ ) {
			alert.keyEvent( 0, javax.microedition.lcdui.Canvas.DOWN );
			alert.paintScreen( painter, 176, 120 );
		}
		// The box must be tall enough for all seven lines, yet end inside the alert.
		assertTrue( box.getHeight() >= 7 * box.getStyle().getFont().getHeight() );
		assertTrue( box.getAbsoluteY() + box.getHeight() <= alert.getY() + alert.getHeight() );
	}

	@Test
	public void tileRendererDrawsAtANegativePixelOffset() throws Exception {
		BufferedImage red = new BufferedImage( 4, 4, BufferedImage.TYPE_INT_RGB );
		for ( int i = 0; i < 16; i++ )
			red.setRGB( i % 4, i / 4, 0xFF0000 );
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write( red, "png", png );
		byte[] bytes = png.toByteArray();
		Item item = sized( 10, 10 );
		item.getStyle().setImage( Image2.load( bytes, 0, bytes.length ) );
		TileRenderer tiles = new TileRenderer( item );
		// 504 is a whole number of tiles (126 × 4). The vertical offset of −2 is half a 4-pixel
		// tile.
		tiles.setOffset( 504, -2 );
		javax.microedition.lcdui.Image canvas = javax.microedition.lcdui.Image.createImage( 20, 20 );
		tiles.paint( new Painter( canvas.getGraphics() ), new Region( 5, 5, 10, 10 ) );
		int[] pixel = new int[1];
		canvas.getRGB( pixel, 0, 1, 3, 5, 1, 1 );
		assertEquals( 0xFF0000, pixel[0] & 0xFFFFFF );
	}

	@Test
	public void deceleratingTweenTowardZeroStartsUnfinished() {
		Tween tween = Tween.decelerating( 800, 0, -0.8F, 0 );
		// A tween with a negative speed and a target of 0 must not count as finished after an
		// update of 0 ms.
		tween.update( 0 );
		assertFalse( tween.isFinished() );
		tween.update( 1000 );
		// The same deceleration as before (0.8 over 2000 ms) covers 0.8 × 1000 − 0.0002 × 1000² =
		// 600 after 1000 ms, so the value is 800 − 600 = 200.
		assertEquals( 200, tween.value() );
	}

	@Test
	public void fontMeasuresTheSubstringAtItsOffset() {
		Font font = new BitmapFont( null, new int[] { 3, 4, 5, 2 }, new int[] { 0, 3, 7, 12 }, "0123" );
		// The width counts from offset 1: '1' and '2' give 4 + 5 = 9, not the 3 + 4 = 7 of the
		// first two glyphs.
		assertEquals( 9, font.substringWidth( "0123", 1, 2 ) );
	}
}
