/*
 * Builds a popup menu bar as wide as the screen from a fixed list of icon drawables. The
 * constructor lays the icons out in rows of four, separated by thin dividers, inside a vertical
 * layout that becomes the popup window's content. Each icon gets a MenuItemClickListener carrying
 * its 1-based position. show, dismiss and isShowing wrap the popup window, and the listener set
 * through setListener receives the selections.
 */
package com.evteria.NetworkAssistant.ui.control.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;

import java.util.ArrayList;
import java.util.List;

public final class MenuPopup {
    // 4列一组
    private static final int[] ICON_RES_IDS = new int[] {
            R.drawable.selector_menu_feedback,
            R.drawable.selector_menu_about,
            R.drawable.selector_menu_share,
            R.drawable.selector_menu_update,
    };

    private Context context;

    private View anchor;

    private float density;

    private PopupWindow popupWindow;

    /**
     * Holds one horizontal LinearLayout per row of four icons, indexed by row number.
     */
    private List rows = new ArrayList(1);

    MenuItemSelectListener listener;

    public MenuPopup(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        LinearLayout content = new LinearLayout(context);
        content.setBackgroundResource(R.drawable.bg_menu_bar);
        content.setOrientation(LinearLayout.VERTICAL);

        Resources r = context.getResources();
        density = r.getDisplayMetrics().density;

        // A row height of 84 dp converted to pixels; the popup window is given this same height.
        int height = (int) (84 * density);
        View divder = null;
        int p = this.ICON_RES_IDS.length;

        // The row count is the icon count divided by four, rounded up: four icons give one row,
        // and five would give two.
        for (int lines = p % 4 > 0 ? p / 4 + 1 : p / 4, m = 0; m < lines; m++) {
            LinearLayout itemContainer = new LinearLayout(this.context);
            content.addView(itemContainer, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, height));
            this.rows.add(itemContainer);
        }

        for (int k = 0; k < p; k++) {
            int selectedIdx;
            // selectedIdx is the 1-based position later passed to the listener; icon k goes into
            // row k / 4.
            int iconResId = this.ICON_RES_IDS[(selectedIdx = k + 1) - 1];
            int newLine = (selectedIdx - 1) / 4;
            CustomMenu menuItem = new CustomMenu(this.context);
            menuItem.setIconResource(iconResId);
            menuItem.getIcon().setOnClickListener(new MenuItemClickListener(this, selectedIdx));

            // Zero width with weight 1 splits the row width equally among the icons.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT,
                    1);
            ((LinearLayout) this.rows.get(newLine)).addView(menuItem, lp);//->LinearLayout
            // Adds a 2-pixel divider with 18 dp top and bottom margins after each of the first
            // three icons in a row, so nothing follows the fourth column.
            if ((selectedIdx - 1) % 4 < 3) {
                divder = new View(this.context);
                divder.setBackgroundResource(R.drawable.img_menu_line);
                lp = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.FILL_PARENT);// 设置分割线
                lp.setMargins(0, (int) (18 * this.density), 0, (int) (18 * this.density));

                ((LinearLayout) this.rows.get(newLine)).addView(divder, lp);
            }

        }

        // The height variable is reused here to hold the popup width, which is the screen width.
        height = ActBase.getScreenWidth();

        this.popupWindow = new PopupWindow(anchor, height, (int) (84 * density));
        this.popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_null));

        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setContentView(content);
    }

    public final void setListener(MenuItemSelectListener listener) {
        this.listener = listener;
    }

    public final boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    public final void dismiss() {
        this.popupWindow.dismiss();
    }

    public final void show() {
        this.popupWindow.showAtLocation(this.anchor, 80, 0, 0);
    }
}
