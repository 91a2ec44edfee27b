/*
 * On confirm, starts the opening thread again on the activity held by its CompressOpenHandler.
 */
package com.evteria.compress.act;

import unnamed.DialogCallback;

final class ActCompressOpenCallback implements DialogCallback {
	final CompressOpenHandler owner;

	ActCompressOpenCallback(CompressOpenHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onConfirm() {
		ActCompressOpen.startOpenThread(owner.activity);
	}
}
