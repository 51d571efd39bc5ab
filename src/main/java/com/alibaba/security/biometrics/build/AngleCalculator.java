/*
 * Converts the point (x, y) to its polar angle in degrees, counterclockwise from the positive x
 * axis, from 0 up to 360.
 */
package com.alibaba.security.biometrics.build;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AngleCalculator {

    public static double angleOf(float x, float y) {
        AppMethodBeat.i(36809);
        double radius = Math.sqrt(x * x + y * y);
        double rad = Math.acos(x / radius);

        // acos only covers 0 to pi, so points below the x axis are mirrored: (0, -1) gives 3pi/2,
        // which is 270 degrees.
        if (y < 0) {
            rad = 2 * Math.PI - rad;
        }

        // 转换为角度
        double angle = rad * 360 / (2 * Math.PI);
        AppMethodBeat.o(36809);
        return angle;
    }
}
