/*
 * Six public string fields describing one card; ChatSysTipsEntity reads and writes it as JSON.
 */
package com.cyrotec.app.push.entity;

public class CardViewEntity{
    public String  title;
    public String  sub_title;
    public String  img;
    public String  content;
    public String  url;
    public String  tail;

}
