/*
 * Generic GM reply, serialized by XStream as a Response element holding result and info.
 */
package com.taldatec.http.gm;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Response")
public class ReturnCode {
    public int result;
    public String info;
}
