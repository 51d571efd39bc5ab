/*
 * Relays the four Animator lifecycle callbacks of an alpha animator to the AnimationListener
 * currently held in its owner's field d, and does nothing when none is set.
 */
package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;

import com.tencent.matrix.trace.core.AppMethodBeat;

class b implements Animator.AnimatorListener{
	
	/**
	 * The owner's d is read at each event, so a listener set after the build is still called.
	 */
	final a a_3;
	
	b(a owner){
		this.a_3 = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		AppMethodBeat.i(43417);
		if(a_3.d != null)
			a_3.d.onAnimationCancel();
		AppMethodBeat.o(43417);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		AppMethodBeat.i(43416);
		if(a_3.d != null)
			a_3.d.onAnimationEnd();
		AppMethodBeat.o(43416);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		AppMethodBeat.i(43418);
		if(a_3.d != null)
			a_3.d.onAnimationRepeat();
		AppMethodBeat.o(43418);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		AppMethodBeat.i(43415);
		if(a_3.d != null)
			a_3.d.onAnimationStart();
		AppMethodBeat.o(43415);
	}

}
