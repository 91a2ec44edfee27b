/*
 * Callback that receives the index WelcomeButtonListener sends, which is always 1 in that class.
 */
package com.evteria.NetworkAssistant.ui.layout;

 public abstract interface WelcomeSelectListener {
	     public abstract void onSelect(int index);
 }
