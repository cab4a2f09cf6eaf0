/*
 * Forwards lifecycle events to an AppOpenManager, which receives only ON_START as an onStart call,
 * while passes flagged onAny do nothing. A non-null EventFlags keeps per-name bits in
 * calledMethods, so onStart runs at most once per map.
 */
package com.dalladex.blendme.openadclasses;

import androidx.lifecycle.Lifecycle;

import b1.EventFlags;

import java.util.HashMap;

import p1.AppOpenManager;

/** Adapter for AppOpenManager. */
public class AppOpenManager_LifecycleAdapter {

	public final AppOpenManager appOpenManager;

	public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
		this.appOpenManager = appOpenManager;
	}

	public final void callMethods(
		Lifecycle.Event event,
		boolean onAny,
		EventFlags eventFlags) {
		boolean hasLogger = eventFlags != null;

		if (onAny) {
			return;
		}

		if (event
			== Lifecycle.Event.ON_START) {
			if (hasLogger) {
				// Record the call and skip it if onStart was already dispatched
				HashMap calledMethods = (HashMap) eventFlags.calledMethods;
				Integer flags = (Integer) calledMethods.get("onStart");
				int previous;
				if (flags != null) {
					previous = flags;
				} else {
					previous = 0;
				}
				// Bit 1 marks onStart as seen: an absent entry reads as 0 and lets the call
				// through, while a stored 1 skips it.
				boolean alreadyCalled = (previous & 1) != 0;
				calledMethods.put("onStart", previous | 1);
				if (alreadyCalled) {
					return;
				}
			}
			appOpenManager.onStart();
		}
	}
}
