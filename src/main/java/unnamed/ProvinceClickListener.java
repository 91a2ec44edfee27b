/*
 * Opens a SpinnerPickerDialog when the province field of a SmsInquiryDialog is clicked, and wires
 * the picker's confirm button to ProvinceSelectListener so the chosen values flow back to the
 * owner and to the clicked text view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;

final class ProvinceClickListener implements View.OnClickListener {

        final SmsInquiryDialog owner;
        private final TextView anchorView;

        ProvinceClickListener(SmsInquiryDialog smsinquirydialog, TextView textview) {
                super();
                owner = smsinquirydialog;
                anchorView = textview;
        }

        @Override
        public final void onClick(View view) {
                // A new picker is built on every click from the owner's province id and carrier
                // name arrays.
                SpinnerPickerDialog spinnerpickerdialog = new SpinnerPickerDialog(owner.context, owner.provinceIds, owner.carrierNames);
                spinnerpickerdialog.setPositiveButton(R.string.dialog_confirm, new ProvinceSelectListener(owner, spinnerpickerdialog, anchorView));
                // A null listener lets the cancel button just close the picker.
                spinnerpickerdialog.setNegativeButton(R.string.dialog_cancel, null);
                spinnerpickerdialog.show();
        }
}
