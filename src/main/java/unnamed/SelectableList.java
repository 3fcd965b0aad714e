/*
 * Wraps a list model: reads and selection go to the delegate when one is given, otherwise to the
 * inherited model, and the items vector holds the objects toggled on in multi-select mode.
 */
package unnamed;

import java.util.Vector;

final class SelectableList extends ListModel {
	Vector items = new Vector();
	int selectionMode;
	boolean multiSelect;
	private ListModel delegate;

	public SelectableList( ComboBoxImpl comboBox, ListModel model, boolean multiple ) {
		multiSelect = multiple;
		delegate = model;
	}

	public final Object getItem( int i ) {
		if ( delegate != null )
			return delegate.getItem( i );
		else
			return super.getItem( i );
	}

	public final int size() {
		if ( delegate != null )
			return delegate.size();
		else
			return super.size();
	}

	public final int getSelectedIndex() {
		if ( delegate != null )
			return delegate.getSelectedIndex();
		else
			return super.getSelectedIndex();
	}

	public final void select( int i ) {
		// For a String item in selection mode 0, the currently selected item, not item i, is
		// toggled and the selection stays as it was.
		if ( getItem( i ) instanceof String && selectionMode == 0 ) {
				toggleItem( getItem( getSelectedIndex() ) );
			return;
		}
			if ( delegate != null )
				delegate.select( i );
			else
				super.select( i );
    }

    /**
     * Does nothing unless multiSelect is set; a second call with the same object undoes the first.
     */
    final void toggleItem( Object object ) {
        if ( multiSelect )
            if ( items.contains( object ) )
                items.removeElement( object );
            else
                items.addElement( object );
    }
}
