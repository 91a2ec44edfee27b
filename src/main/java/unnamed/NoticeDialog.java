package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A notice with a title, a message and one confirm button.
 */
public final class NoticeDialog {

	private final AlertDialog.Builder builder;

	public NoticeDialog(Context context) {
		this.builder = new AlertDialog.Builder(context);
	}

	public void setTitleText(String title) {
		builder.setTitle(title);
	}

	public void setMessageText(String message) {
		builder.setMessage(message);
	}

	/** The button with text textId; a null listener just closes the dialog. */
	public void setConfirmButton(int textId, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(textId, listener);
	}

	public void show() {
		builder.show();
	}
}
