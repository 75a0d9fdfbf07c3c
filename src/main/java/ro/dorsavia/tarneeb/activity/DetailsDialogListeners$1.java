package ro.dorsavia.tarneeb.activity;

import android.content.DialogInterface;

/**
 * Forwards the dialog click to the Facebook share on the given Details activity.
 */
final class DetailsDialogListeners$1 implements DialogInterface.OnClickListener {
	
	private final Details details;

	DetailsDialogListeners$1(final Details details) {
		this.details = details;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		details.shareOnFacebook();
	}
}
