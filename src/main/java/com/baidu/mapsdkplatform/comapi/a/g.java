/*
 * Relays the four Animator lifecycle callbacks of a rotate animator to the AnimationListener
 * currently held in its owner's field d, and does nothing when none is set.
 */
package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;

import com.tencent.matrix.trace.core.AppMethodBeat;

class g implements Animator.AnimatorListener{
	
	/**
	 * The owner's d is read at each event, so a listener set after the build is still called.
	 */
	final f a;
	
	g(f owner){
		this.a = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		AppMethodBeat.i(43437);
		if(a.d != null)
			a.d.onAnimationCancel();
		AppMethodBeat.o(43437);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		AppMethodBeat.i(43436);
		if(a.d != null)
			a.d.onAnimationEnd();
		AppMethodBeat.o(43436);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		AppMethodBeat.i(43438);
		if(a.d != null)
			a.d.onAnimationRepeat();
		AppMethodBeat.o(43438);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		AppMethodBeat.i(43435);
		if(a.d != null)
			a.d.onAnimationStart();
		AppMethodBeat.o(43435);
	}

}
