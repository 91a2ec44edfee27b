/*
 * Applies the picker's choice when its confirm button is pressed. It reads both spinner positions,
 * copies the matching province and carrier entries into the owning SmsInquiryDialog, saves them in
 * PreferenceStore, updates the summary text view and closes the picker.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

final class ProvinceSelectListener implements android.content.DialogInterface.OnClickListener {

        final SmsInquiryDialog owner;
        private final SpinnerPickerDialog dialog;
        private final TextView summaryView;
        ProvinceSelectListener(SmsInquiryDialog smsinquirydialog, SpinnerPickerDialog spinnerpickerdialog, TextView textview) {
                super();
                owner = smsinquirydialog;
                dialog = spinnerpickerdialog;
                summaryView = textview;
        }

        @Override
        public final void onClick(DialogInterface dialoginterface, int i) {
                // Ids 1 and 2 are the province and carrier spinners; the positions index the
                // owner's parallel arrays, which loadProvinces filled from the province list and
                // the carrier group.
                int provincePos = dialog.getSpinnerPosition(1);
                int carrierPos = dialog.getSpinnerPosition(2);
                owner.selectedProvinceId = owner.provinceIds[provincePos];
                owner.selectedProvinceName = owner.provinceNames[provincePos];
                owner.selectedCarrierName = owner.carrierNames[carrierPos];
                owner.selectedCarrierId = owner.carrierIds[carrierPos];
                // Positions are stored as decimal strings so that SpinnerPickerDialog can restore
                // the same selection next time; e.g. position 4 is stored as "4".
                owner.settings.putString("provincePostion", (new StringBuilder(String.valueOf(provincePos))).toString());
                owner.settings.putString("simPostion", (new StringBuilder(String.valueOf(carrierPos))).toString());
                owner.settings.putString("ProvinceName", owner.selectedProvinceId);
                owner.settings.putString("ProvinceId", owner.selectedProvinceName);
                owner.settings.putString("CarrierName", owner.selectedCarrierName);
                owner.settings.putString("CarrierId", owner.selectedCarrierId);
                // The summary is the two strings joined with no separator.
                summaryView.setText((new StringBuilder(String.valueOf(owner.selectedProvinceId))).append(owner.selectedCarrierName).toString());
          //Close the current dialog
                dialoginterface.dismiss();
        }
}
