package ro.dorsavia.tarneeb.activity;

import android.content.DialogInterface;

/**
 * Only closes the dialog, which AlertDialog buttons do on any click.
 */
final class DetailsDialogListeners$2 implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// there's nothing to do
	}
}
