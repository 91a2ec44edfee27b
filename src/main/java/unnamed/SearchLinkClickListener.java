/*
 * Forwards a click on the FirewallNotRootDialog link to its WelcomeSelectListener and passes the
 * link's view id; when no listener is set, the click does nothing.
 */
package unnamed;

import android.view.View;

final class SearchLinkClickListener implements View.OnClickListener {

        final FirewallNotRootDialog owner;

        SearchLinkClickListener(FirewallNotRootDialog firewallnotrootdialog) {
                super();
                owner = firewallnotrootdialog;
        }

        @Override
        public final void onClick(View view) {
            if (owner.clickListener != null) {
                owner.clickListener.onSelect(owner.searchLink.getId());
            }
        }
}
