/*
 * Relays the four Animator lifecycle callbacks of a scale animator to the AnimationListener
 * currently held in its owner's field d, and does nothing when none is set.
 */
package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;

import com.tencent.matrix.trace.core.AppMethodBeat;

class i implements Animator.AnimatorListener{
	
	/**
	 * The owner's d is read at each event, so a listener set after the build is still called.
	 */
	final h a;
	
	i(h owner){
		this.a = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		AppMethodBeat.i(43446);
		if(a.d != null)
			a.d.onAnimationCancel();
		AppMethodBeat.o(43446);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		AppMethodBeat.i(43445);
		if(a.d != null)
			a.d.onAnimationEnd();
		AppMethodBeat.o(43445);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		AppMethodBeat.i(43447);
		if(a.d != null)
			a.d.onAnimationRepeat();
		AppMethodBeat.o(43447);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		AppMethodBeat.i(43444);
		if(a.d != null)
			a.d.onAnimationStart();
		AppMethodBeat.o(43444);
	}

}
