/*
 * Callbacks for countdown progress: remaining milliseconds on each tick, then completion.
 */
package com.cyrotec.app.mass.interfaces;

/**
 * 倒计时界面回调
 *
 * */


public interface ICountDownUI {

    void onCountDownTick (long millisUntilFinished);

    void onCountDownFinish ();
}
