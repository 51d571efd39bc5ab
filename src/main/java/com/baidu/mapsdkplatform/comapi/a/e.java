/*
 * Relays the four Animator lifecycle callbacks of a combined AnimatorSet to the listener currently
 * held in its owner's field d, and skips the call when none is set.
 */
package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;

import com.tencent.matrix.trace.core.AppMethodBeat;

class e implements Animator.AnimatorListener {

	/**
	 * The owner's d is read at event time, so a listener set after the build still gets events.
	 */
	final d a;
	
	e(d owner){
		this.a = owner;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		AppMethodBeat.i(43428);
		if(a.d != null)
			a.d.onAnimationCancel();
		AppMethodBeat.o(43428);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		AppMethodBeat.i(43427);
		if(a.d != null)
			a.d.onAnimationEnd();
		AppMethodBeat.o(43427);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		AppMethodBeat.i(43429);
		if(a.d != null)
			a.d.onAnimationRepeat();
		AppMethodBeat.o(43429);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		AppMethodBeat.i(43426);
		if(a.d != null)
			a.d.onAnimationStart();
		AppMethodBeat.o(43426);
	}

}
