/*
 * Scales a Marker by running an ObjectAnimator over its "scale" property with the float values
 * given to the constructor. The setters only store duration, repeat count, repeat mode,
 * interpolator and listener. a(Marker, Animation) copies these into a new animator, keeps it, and
 * registers an i listener that forwards its events to d. a() starts the kept animator and b()
 * cancels and drops it, so a build must precede each start.
 */
package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.Marker;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class h extends c{

	/**
	 * Null until a(Marker, Animation) runs and again after b(); while it is null, a() does
	 * nothing.
	 */
	private Animator a = null;
	private long b = 0;
	private Interpolator c = null;
	private float[] g;
	Animation.AnimationListener d = null;
	private int e = ObjectAnimator.RESTART;
	private int f = 0;
	
	/**
	 * 构造函数
	 */
	public h(float ... values){
		this.g = values;
	}
	
	/**
	 * 创建动画
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	ObjectAnimator a(Marker view){
		AppMethodBeat.i(43442);
		// The settings are read here, so a setter called after the build only affects the next
		// build.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "scale" ,this.g);
		if(objectAnimator != null){
			objectAnimator.setRepeatCount(this.f);
			objectAnimator.setRepeatMode(c());
			objectAnimator.setDuration(this.b);
			if(this.c != null)
				objectAnimator.setInterpolator(this.c);
		}
		AppMethodBeat.o(43442);
		return objectAnimator;
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void a() {
		AppMethodBeat.i(43440);
		if(a == null){
			AppMethodBeat.o(43440);
			return;
		}
		a.start();
		AppMethodBeat.o(43440);
	}
	@Override
	public void a(int repeatMode) {
		this.e = repeatMode;
	}
	@Override
	public void a(long duration) {
		// Negative durations clamp to zero, e.g. -100 becomes 0.
		this.b = duration < 0 ? 0 : duration;
	}
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void a(Animator animator) {
		AppMethodBeat.i(43443);
		if(animator == null){
			AppMethodBeat.o(43443);
			return;
		}
		i listener = new i(this);
		animator.addListener(listener);
		AppMethodBeat.o(43443);
	}
	@Override
	public void a(Interpolator interpolator) {
		this.c = interpolator;
	}
	@Override
	public void a(Animation.AnimationListener listener) {
		this.d = listener;
	}
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void a(Marker view, Animation animation) {
		AppMethodBeat.i(43439);
		a = a(view);
		a(a);
		AppMethodBeat.o(43439);
	}
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void b() {
		AppMethodBeat.i(43441);
		if(a != null){
			a.cancel();
			a = null;
		}
		AppMethodBeat.o(43441);
	}
	@Override
	public void b(int repeatCount) {
		// Zero or negative counts are ignored, so after b(4) a later b(0) still leaves 4 repeats.
		if(repeatCount > 0)
			this.f = repeatCount;
	}
	@Override
	public void c(int duration) {
		return;
	}
    public int c() {
        return e;
    }
}
