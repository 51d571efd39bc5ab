/*
 * Combines several Marker animations into one AnimatorSet that plays them together or one after
 * another. a(Animation) collects the animations and c(int) picks the play mode. a(Marker,
 * Animation) turns each collected entry into an ObjectAnimator through its own builder, applies
 * this object's duration and interpolator to the set, and attaches an e listener that forwards
 * events to d. a() starts the set and b() cancels and drops it, so the set must be rebuilt after
 * cancelling or after adding animations.
 */
package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

import com.baidu.mapapi.animation.AlphaAnimation;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.RotateAnimation;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.animation.SingleScaleAnimation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.map.Marker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class d extends c{
	private Animator a;
	private long b;
	private Interpolator c;
	Animation.AnimationListener d;
	private int e;
	/**
	 * Animations are kept in insertion order, and in sequential mode that order is the play order.
	 */
	private ArrayList<Animation> f;
	
	public d(){
		AppMethodBeat.i(43419);
		a = null;
		b = 0;
		c = null;
		d = null;
		e = 0;
		f = new ArrayList<Animation>();
		AppMethodBeat.o(43419);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private ObjectAnimator b(Marker view, Animation baseAnimation){
		AppMethodBeat.i(43425);
		ObjectAnimator animator1 = null;
		if(baseAnimation instanceof AlphaAnimation){
			a alphaAnimator = (a) ((AlphaAnimation)baseAnimation).bdAnimation;
			animator1 = alphaAnimator.a(view);
		}else if(baseAnimation instanceof RotateAnimation){
			f rotateAnimator = (f)((RotateAnimation)baseAnimation).bdAnimation;
			animator1 = rotateAnimator.a(view);
		}else if(baseAnimation instanceof Transformation){
			l transformationAnimator = (l)((Transformation)baseAnimation).bdAnimation;
			animator1 = transformationAnimator.a(view);
		}else if(baseAnimation instanceof ScaleAnimation){
			h scaleAnimator = (h)((ScaleAnimation)baseAnimation).bdAnimation;
			animator1 = scaleAnimator.a(view);
		}else if(baseAnimation instanceof SingleScaleAnimation){
			j singleScaleAnimator = (j)((SingleScaleAnimation)baseAnimation).bdAnimation;
			animator1 = singleScaleAnimator.a(view);
		}
		AppMethodBeat.o(43425);
		return animator1;
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void a() {
		AppMethodBeat.i(43422);
		if(a == null){
			AppMethodBeat.o(43422);
			return;
		}
		a.start();
		AppMethodBeat.o(43422);
	}
	@Override
	public void a(int repeatMode) {
		return;
	}
	@Override
	public void a(long duration) {
		this.b = duration < 0 ? 0 : duration;
	}
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void a(Animator animator) {
		AppMethodBeat.i(43424);
		if(animator == null){
			AppMethodBeat.o(43424);
			return;
		}
		e listener = new e(this);
		animator.addListener(listener);
		AppMethodBeat.o(43424);
	}
	@Override
	public void a(Interpolator interpolator) {
		this.c = interpolator;
	}
	@Override
	public void a(Animation.AnimationListener listener) {
		this.d = listener;
	}
	
	public void a(Animation baseAnimation){
		AppMethodBeat.i(43420);
		// contains uses equals, so adding the same animation twice keeps one entry.
		if(f.contains(baseAnimation) == false)
			f.add(baseAnimation);
		AppMethodBeat.o(43420);
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void a(Marker view, Animation baseAnimation) {
		AppMethodBeat.i(43421);
		a = new AnimatorSet();
		ArrayList<Animation> animations1 = this.f;
		ArrayList<Animator> animators = new ArrayList<Animator>();
		animators.clear();
		for(int i = 0 ; i < animations1.size() ; i ++){
			Animation tempBaseAnimation = animations1.get(i);
			if(tempBaseAnimation == null)
				continue;
			ObjectAnimator animator = b(view, tempBaseAnimation);
			if(animator == null)
				continue;
			animators.add(animator);
		}
		// A zero duration leaves the set without one, so each child keeps the duration its own
		// animation was built with.
		if(this.b != 0)
			a.setDuration(this.b);
		if(this.c != null)
			((AnimatorSet)(a)).setInterpolator(this.c);
		// Play mode 0 runs all children at once and 1 runs them in list order, e.g. alpha then
		// rotate; with no children, or with any other mode, the set is left empty.
		if(animators.size() == 0)
			;
		else if(this.e == 0)	//同时执行
			((AnimatorSet)(a)).playTogether(animators);
		else if(this.e == 1)	//顺序执行
			((AnimatorSet)(a)).playSequentially(animators);
		// Only the set is given a listener here; the children built above are not registered with
		// one.
		a(a);
		AppMethodBeat.o(43421);
	}
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void b() {
		AppMethodBeat.i(43423);
		if(a != null){
			a.cancel();
			a = null;
		}
		AppMethodBeat.o(43423);
	}
	@Override
	public void b(int repeatCount) {
		return;
	}
	@Override
	public void c(int playMode) {
		this.e = playMode;
	}
}
