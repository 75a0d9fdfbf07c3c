/*
 * Click listeners for the yes and no buttons of the confirm dialogs shown by Details. The share
 * and invite listeners call back into the Details instance they were built with. The rate listener
 * saves a preference and then opens the app's store page. Every decline listener has an empty
 * body, so pressing no only closes the dialog.
 */
package ro.dorsavia.tarneeb.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The yes and no listeners of the three confirm dialogs on Details.
 */
public final class DetailsDialogListeners {

	static final class Share implements DialogInterface.OnClickListener {
		
		private final Details details;

		Share(final Details details) {
			this.details = details;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// The actual sharing is left to Details; the dialog and the button index are ignored.
			details.shareOnFacebook();
		}
	}

	static final class ShareDeclined implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// there's nothing to do
		}
	}

	static final class Invite implements DialogInterface.OnClickListener {
		
		private final Details details;

		Invite(final Details details) {
			this.details = details;
		}
		
		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			details.inviteFriends();
		}
	}

	static final class InviteDeclined implements DialogInterface.OnClickListener {

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// there's nothing to do
		}
	}

	static final class Rate implements DialogInterface.OnClickListener {
		
		private final SharedPreferences.Editor editor;
		private final Context context;

		/**
		 * The editor may be null; then the support level is not saved, but the store page still
		 * opens.
		 */
		Rate(final SharedPreferences.Editor editor, final Context context) {
			this.editor = editor;
			this.context = context;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			if (editor != null) {
				// commit() writes synchronously, so supportLevel is stored as 1 before the store
				// page is launched.
				editor.putInt("supportLevel", 1);
				editor.commit();
			}

			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + context.getPackageName())));
		}
	}

	static final class RateDeclined implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// there's nothing to do
		}
	}
}
