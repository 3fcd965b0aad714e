package unnamed;

/**
 * Paints into a region, such as an item's background.
 */
public interface Renderer {
	void paint( Painter painter, Region clip );
}
