/*
 * Relays the four Animator lifecycle callbacks of a single-axis scale animator to the
 * AnimationListener currently held in its owner's field d, and does nothing when none is set.
 */
package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;

import com.tencent.matrix.trace.core.AppMethodBeat;

class k implements Animator.AnimatorListener{
	
	/**
	 * The owner's d is read at each event, so a listener set after the build is still called.
	 */
	final j a;
	
	k(j owner){
		this.a = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		AppMethodBeat.i(43455);
		if(a.d != null)
			a.d.onAnimationCancel();
		AppMethodBeat.o(43455);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		AppMethodBeat.i(43454);
		if(a.d != null)
			a.d.onAnimationEnd();
		AppMethodBeat.o(43454);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		AppMethodBeat.i(43456);
		if(a.d != null)
			a.d.onAnimationRepeat();
		AppMethodBeat.o(43456);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		AppMethodBeat.i(43453);
		if(a.d != null)
			a.d.onAnimationStart();
		AppMethodBeat.o(43453);
	}

}
