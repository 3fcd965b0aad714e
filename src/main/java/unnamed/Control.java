package unnamed;

/**
 * Marker type of the controls ComponentFactory makes.
 */
public interface Control {
}
