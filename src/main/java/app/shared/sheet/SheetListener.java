/*
 * Called by SheetDialog with the item at the tapped grid position.
 */
package app.shared.sheet;

import android.view.MenuItem;

/**
 * Receives the item tapped in a SheetDialog, after the sheet has closed.
 */
public interface SheetListener {

    boolean onOptionsItemSelected(MenuItem item);
}
