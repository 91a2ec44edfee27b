/*
 * Holds a user row's avatar, nickname text and checkbox, set in UserCursorAdapter.newView and read
 * in bindView; owner is the adapter that created it.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class UserViewHolder {
    public ImageView             avatar;
    public TextView              nicknameText;
    public CheckBox              checkBox;
    final UserCursorAdapter owner;

    public UserViewHolder(UserCursorAdapter owner2) {
        owner = owner2;
    }

}
