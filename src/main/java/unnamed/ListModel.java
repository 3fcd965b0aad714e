package unnamed;

import java.util.Vector;

/**
 * The values of a list and the selected index (-1 while empty; the first value added is
 * selected).
 */
public class ListModel {
	private Vector items = new Vector();
	private int selected = -1;

	public ListModel() {
	}

	ListModel(Object[] values) {
		for (int i = 0; i < values.length; i++) {
			addItem(values[i]);
		}
	}

	public Object getItem(int index) {
		return items.elementAt(index);
	}

	public int size() {
		return items.size();
	}

	public int getSelectedIndex() {
		return selected;
	}

	public void select(int index) {
		selected = index;
	}

	public void addItem(Object value) {
		items.addElement(value);
		if (selected < 0) {
			selected = 0;
		}
	}

	final int indexOf(Object value) {
		return items.indexOf(value);
	}
}
