package unnamed;

/**
 * A cell of a ConstraintFactory table; its weight is a percentage of the width.
 */
public final class Constraint {
	int weight;

	public final void setWeight( int weight ) {
		this.weight = weight;
	}
}
