/*
 * Three public string arguments, null until assigned, grouped together.
 */
package com.cyrotec.app.push.entity;

public class MsgPayload {

    public String arg1;
    public String arg2;
    public String arg3;
}
