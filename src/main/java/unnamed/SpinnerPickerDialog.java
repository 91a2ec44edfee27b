/*
 * Shows two spinners, one for provinces and one for carriers, inside an AlertDialog.Builder and
 * restores each spinner's last position from PreferenceStore. Callers set buttons before show()
 * and read the choices through getSpinnerPosition, which maps the spinner ids 1 and 2 used by
 * ProvinceSelectListener. show() builds a new dialog each time and keeps it for cancel and
 * dismiss.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.evteria.NetworkAssistant.R;

public final class SpinnerPickerDialog implements DialogInterface{

    private Resources resources;
    private Dialog dialog;
    private android.app.AlertDialog.Builder builder;
    private Spinner provinceSpinner;
    private Spinner carrierSpinner;
    public SpinnerPickerDialog(Context context, String arrProvinces[], String arrCarriers[])
    {
        resources = context.getResources();
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setOrientation(1);
        float density = resources.getDisplayMetrics().density;
        provinceSpinner = new Spinner(context);
        // Id 1 is the key getSpinnerPosition uses for this spinner.
        provinceSpinner.setId(1);
        provinceSpinner.setPrompt("请选择省份");
        // Items are shown through the platform's simple spinner layouts, and the array order
        // defines the positions returned later.
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, arrProvinces);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(arrayAdapter);
        // ProvinceSelectListener saves the position as a decimal string; e.g. "3" selects the
        // fourth entry. A non-numeric value would make Integer.valueOf throw
        // NumberFormatException.
        if(PreferenceStore.getInstance().getString("provincePostion") != null)
            provinceSpinner.setSelection(Integer.valueOf(PreferenceStore.getInstance().getString("provincePostion")).intValue());
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        // 20dp margins on each side; e.g. density 1.5 gives 30px.
        layoutparams.setMargins((int)(density * 20F), (int)(density * 20F), (int)(density * 20F), (int)(density * 20F));
        linearlayout.addView(provinceSpinner, layoutparams);
        carrierSpinner = new Spinner(context);
        carrierSpinner.setPrompt("请选择品牌");
        carrierSpinner.setId(2);
        arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, arrCarriers);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carrierSpinner.setAdapter(arrayAdapter);
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams1.setMargins((int)(density * 20F), (int)(density * 20F), (int)(density * 20F), (int)(density * 20F));
        // The carrier position is restored the same way, before the spinner is added to the
        // layout.
        if(PreferenceStore.getInstance().getString("simPostion") != null)
            carrierSpinner.setSelection(Integer.valueOf(PreferenceStore.getInstance().getString("simPostion")).intValue());
        linearlayout.addView(carrierSpinner, layoutparams1);
        builder = new AlertDialog.Builder(context);
        builder.setTitle(resources.getString(R.string.sim_info_dialog_title));
        // A cancelable picker can be closed with the back key.
        builder.setCancelable(true);
        builder.setView(linearlayout);
    }

    /**
     * Returns the selected index for id 1 (province) or 2 (carrier); any other id yields 0, which
     * is also a valid index, so an unknown id looks the same as a first-item choice.
     */
    public final int getSpinnerPosition(int spinnerId)
    {
        int position;
        switch (spinnerId)
        {
        case 1:
            position = provinceSpinner.getSelectedItemPosition();
            break;
        case 2:
            position = carrierSpinner.getSelectedItemPosition();
            break;
        default:
            position = 0;
            break;
        }
        return position;
    }

    public final void show()
    {
        dialog = builder.create();
        dialog.show();
    }

    public final void setPositiveButton(int i, android.content.DialogInterface.OnClickListener onclicklistener)
    {
        builder.setPositiveButton(i, onclicklistener);
    }

    public final void setNegativeButton(int i, android.content.DialogInterface.OnClickListener onclicklistener)
    {
        builder.setNegativeButton(i, onclicklistener);
    }

    public final void cancel()
    {
        // cancel and dismiss act on the dialog from the last show(), so show() must have run
        // first.
        dialog.cancel();
    }

    public final void dismiss()
    {
        dialog.dismiss();
    }
}
