/*
 * Holds integer constants for the payment package, where each name states its value.
 */
package com.cyrotec.app.pay;

public class PayContants {

    public static final int CODE_100 = 100;
    public static final int CODE_200= 200;
    public static final int CODE_300= 300;
    public static final int CODE_400 = 400;
    public static final int CODE_500 = 500;

    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int VALUE_3 = 3;
}
