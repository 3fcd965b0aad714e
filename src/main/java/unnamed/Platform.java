package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Owns the one full-screen Canvas the screens are drawn on, the FontEngine and one event thread.
 * The Canvas callbacks only queue events; the event thread runs them and paints the current
 * screen into an off-screen image that the Canvas then shows.
 */
public final class Platform implements Runnable {
	private static Platform instance;

	private MIDlet midlet;
	private Display display;
	private Surface canvas;
	private FontEngine fontEngine = new FontEngine();
	private BaseScreen current;
	private final Vector queue = new Vector();
	private Thread eventThread;
	private boolean paintPending;
	private Image front;
	private Image back;

	private Platform() {
	}

	public static synchronized Platform getInstance() {
		if ( instance == null )
			instance = new Platform();
		return instance;
	}

	/**
	 * Takes the MIDlet and starts the event thread.
	 */
	synchronized void init( MIDlet midlet ) {
		this.midlet = midlet;
		display = Display.getDisplay( midlet );
		canvas();
		if ( eventThread == null ) {
			eventThread = new Thread( this );
			eventThread.start();
		}
	}

	private synchronized Surface canvas() {
		if ( canvas == null )
			canvas = new Surface();
		return canvas;
	}

	public MIDlet getMidlet() {
		return midlet;
	}

	public Display getDisplay() {
		return display;
	}

	public FontEngine getFontEngine() {
		return fontEngine;
	}

	public int getScreenWidth() {
		return canvas().getWidth();
	}

	public int getScreenHeight() {
		return canvas().getHeight();
	}

	/**
	 * Shows the screen on the Canvas.
	 */
	public void setCurrent( BaseScreen screen ) {
		current = screen;
		screen.shown();
		showCanvas();
	}

	public BaseScreen getCurrent() {
		return current;
	}

	/**
	 * Puts an lcdui screen up, such as a TextBox editor.
	 */
	public void showNative( Displayable displayable ) {
		display.setCurrent( displayable );
	}

	/**
	 * Back to the Canvas and the current screen.
	 */
	public void showCanvas() {
		if ( display.getCurrent() != canvas )
			display.setCurrent( canvas );
		repaint();
	}

	/**
	 * Paints the current screen soon, on the event thread.
	 */
	public void repaint() {
		synchronized ( queue ) {
			if ( paintPending )
				return;
			paintPending = true;
		}
		post( new Runnable() {
			public void run() {
				synchronized ( queue ) {
					paintPending = false;
				}
				paintNow();
			}
		} );
	}

	/**
	 * Runs the task later on the event thread.
	 */
	public void post( Runnable task ) {
		synchronized ( queue ) {
			queue.addElement( task );
			queue.notifyAll();
		}
	}

	public boolean isEventThread() {
		return Thread.currentThread() == eventThread;
	}

	public void run() {
		while ( true )
			dispatch();
	}

	/**
	 * Runs one queued event, waiting a little for one.
	 */
	void dispatch() {
		Runnable task = null;
		synchronized ( queue ) {
			if ( queue.isEmpty() )
				try {
					queue.wait( 100 );
				} catch ( InterruptedException e ) {
				}
			if ( !queue.isEmpty() ) {
				task = (Runnable) queue.elementAt( 0 );
				queue.removeElementAt( 0 );
			}
		}
		if ( task != null )
			try {
				task.run();
			} catch ( RuntimeException e ) {
				e.printStackTrace();
			}
	}

	/**
	 * Lets a waiting dispatch() return.
	 */
	void wake() {
		synchronized ( queue ) {
			queue.notifyAll();
		}
	}

	private void paintNow() {
		BaseScreen screen = current;
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		if ( screen == null || w <= 0 || h <= 0 )
			return;
		if ( back == null || back.getWidth() != w || back.getHeight() != h )
			back = Image.createImage( w, h );
		Graphics g = back.getGraphics();
		g.setClip( 0, 0, w, h );
		g.setColor( 0xFFFFFF );
		g.fillRect( 0, 0, w, h );
		screen.paintScreen( new Painter( g ), w, h );
		synchronized ( this ) {
			Image image = front;
			front = back;
			back = image;
		}
		canvas.repaint();
	}

	private void key( final int keyCode ) {
		int action = 0;
		try {
			action = canvas.getGameAction( keyCode );
		} catch ( IllegalArgumentException e ) {
		}
		final int gameAction = action;
		post( new Runnable() {
			public void run() {
				if ( current != null )
					current.keyEvent( keyCode, gameAction );
			}
		} );
	}

	private final class Surface extends Canvas {
		Surface() {
			setFullScreenMode( true );
		}

		protected void paint( Graphics g ) {
			synchronized ( Platform.this ) {
				if ( front != null )
					g.drawImage( front, 0, 0, Graphics.TOP | Graphics.LEFT );
			}
		}

		protected void keyPressed( int keyCode ) {
			key( keyCode );
		}

		protected void keyRepeated( int keyCode ) {
			key( keyCode );
		}

		protected void pointerPressed( final int x, final int y ) {
			post( new Runnable() {
				public void run() {
					if ( current != null )
						current.pointerEvent( x, y, getWidth(), getHeight() );
				}
			} );
		}

		protected void sizeChanged( int w, int h ) {
			Platform.this.repaint();
		}
	}
}
