/*
 * Per-network firewall mode, held in the activity's gprsMode and wifiMode fields.
 */
package com.evteria.NetworkAssistant.ui.act;

enum FirewallState {
	unclose,block,unblock
}
