package unnamed;

/**
 * The control ComponentFactory makes.
 */
public class DefaultControl implements Control {
}
