/*
 * Switches an EditText's input type when a checkbox changes, between 144 while checked and 129
 * while unchecked.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener
{
	private final EditText passwordField;
	PasswordToggleListener(EditText editText)
	{
		this.passwordField = editText;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// 129 is also the type DialogUtils sets at creation, so unchecking returns the field to
		// its initial state.
		if(isChecked)
		{
			this.passwordField.setInputType(144);
		}
		else
		{
			this.passwordField.setInputType(129);
		}
	}
}
