package ro.dorsavia.tarneeb.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Marks supportLevel 1, then opens this app's store listing via the market scheme.
 */
final class DetailsDialogListeners$5 implements DialogInterface.OnClickListener {
	
	private final SharedPreferences.Editor editor;
	private final Context context;

	DetailsDialogListeners$5(final SharedPreferences.Editor editor, final Context context) {
		this.editor = editor;
		this.context = context;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// A null editor skips only the flag, and the store listing still opens.
		if (editor != null) {
			editor.putInt("supportLevel", 1);
			editor.commit();
		}

		context.startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName())));
	}
}
