/*
 * Shows users from a database cursor as list rows with avatar, nickname and a checkbox reflecting
 * selection. The base CursorAdapter drives the flow: getView passes no reusable view, so every row
 * goes through newView, which builds the layout and stores a UserViewHolder as its tag. bindView
 * then reads a UserData from the cursor's current row and fills that holder. Selection state comes
 * from the hosting activity, which must be a SelectTransUser, and content changes reach the
 * DataChangeListener after the base adapter handles them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.UserDao;
import com.evteria.FileExpress.ui.DrawableCache;
import com.evteria.FileExpress.ui.SelectTransUser;
import com.evteria.NetworkAssistant.R;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class UserCursorAdapter extends CursorAdapter {
    private float                           scale;
    private WeakReference                   activityRef;
    private DrawableCache                   selectionHelper;
    private WeakHashMap                     cache;
    /**
     * Controls whether bindView shows the checkbox; starts true.
     */
    private boolean                         selectable;
    private DataChangeListener listener;
    /**
     * Row width in device pixels, used as given without scale.
     */
    private int                             itemWidth;

    public UserCursorAdapter(Context context, Cursor cursor, float scale,
            DataChangeListener listener, int itemWidth) {
        // autoRequery true makes the base adapter watch the cursor and call onContentChanged when
        // its data changes.
        super(context, cursor, true);
        selectable = true;
        // Held weakly so the adapter does not keep the activity alive; the cast requires an
        // Activity context.
        activityRef = new WeakReference((Activity) context);
        this.scale = scale;
        this.selectionHelper = DrawableCache.getInstance();
        this.cache = new WeakHashMap(8);
        this.listener = listener;
        this.itemWidth = itemWidth;
    }

    /**
     * The argument is not read: every call sets selectable to false, hiding checkboxes on rows
     * bound afterwards.
     */
    public final void disableSelect(boolean disable) {
        selectable = false;
    }

    public final void bindView(View view, Context viewcontext, Cursor cursor) {

        // The tag is set in newView, so the view must come from newView.
        UserViewHolder holder = (UserViewHolder) view.getTag();
        UserData userData = UserDao.fromCursor(cursor);

        if (this.selectable)
            holder.checkBox.setVisibility(View.VISIBLE);
        else
            holder.checkBox.setVisibility(View.GONE);

        // The activity behind activityRef must be a SelectTransUser; it decides the checkbox state
        // for this user.
        boolean selected = ((SelectTransUser) activityRef.get())
                .isUserSelected(userData);

        holder.checkBox.setChecked(selected);
        holder.nicknameText.setText(userData.nickname);
        AvatarLoader avatarLoader = AvatarLoader.getInstance();
        holder.avatar.setBackgroundDrawable(avatarLoader.loadAvatar(viewcontext,
                userData.imei, userData.head_timestap));
    }

    /**
     * Passing null instead of convertView makes the base adapter call newView for every row, so
     * row views are never reused.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {

        return super.getView(position, null, parent);
    }

    public final View newView(Context context, Cursor cursor, ViewGroup parent) {

        UserViewHolder holder = new UserViewHolder(this);
        LinearLayout itemLayout = new LinearLayout(context);

        RelativeLayout rowLayout = new RelativeLayout(context);
        // Rows are itemWidth wide and 66 design pixels high; the 56-pixel avatar, centered
        // vertically, leaves 5 above and below.
        itemLayout.addView(rowLayout, new LinearLayout.LayoutParams(this.itemWidth,
                (int) (66f * scale)));

        ImageView imageview = new ImageView(context);
        // Id 3 is the nickname's RIGHT_OF anchor.
        imageview.setId(3);
        imageview.setBackgroundResource(R.drawable.head_);

        RelativeLayout.LayoutParams relativelayoutParams = new RelativeLayout.LayoutParams(
                (int) (56f * scale), (int) (56f * scale));

        relativelayoutParams.addRule(9);
        relativelayoutParams.addRule(15);
        relativelayoutParams.leftMargin = (int) (8f * scale);

        rowLayout.addView(imageview, relativelayoutParams);

        holder.avatar = imageview;

        TextView textview = new TextView(context);
        textview.setId(1);
        textview.setTextSize(18F);
        textview.setMaxLines(2);
        textview.setTextColor(-1);

        relativelayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // The nickname sits between avatar (id 3) and checkbox (id 2), vertically centered,
        // wrapping to at most two lines.
        relativelayoutParams.addRule(1, 3);
        relativelayoutParams.addRule(0, 2);
        relativelayoutParams.addRule(15);
        relativelayoutParams.setMargins((int) (8f * scale), 0, 0, 0);

        rowLayout.addView(textview, relativelayoutParams);

        holder.nicknameText = textview;

        CheckBox checkbox = new CheckBox(context);
        checkbox.setId(2);
        // Not focusable or clickable, so taps go to the list row and the checked state comes only
        // from bindView.
        checkbox.setFocusable(false);
        checkbox.setClickable(false);
        checkbox.setButtonDrawable(R.drawable.selector_ft_check_box);

        relativelayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        relativelayoutParams.addRule(11);
        relativelayoutParams.addRule(15);
        relativelayoutParams.setMargins(0, 0, (int) (10f * scale), 0);
        rowLayout.addView(checkbox, relativelayoutParams);
        holder.checkBox = checkbox;

        itemLayout.setTag(holder);
        return itemLayout;
    }

    /**
     * The base class handles the change first (a requery, since autoRequery is on), then the
     * listener is told.
     */
    protected final void onContentChanged() {
        super.onContentChanged();
        if (this.listener != null)
            this.listener.onDataChanged();
    }

}
