/*
 * Turns a click on the used-traffic dialog's button into onSelect(1); setCallback must run first
 * or the click throws NullPointerException.
 */
package unnamed;

import android.view.View;

final class UsedTrafficClickListener implements View.OnClickListener {
    final UsedTrafficDialog dialog;

	UsedTrafficClickListener(UsedTrafficDialog dialog) {
		this.dialog = dialog;
	}

	//点击事件
	@Override
	public final void onClick(View paramView) {
		dialog.callback.onSelect(1);
	}
}
