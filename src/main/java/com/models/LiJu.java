/*
 * Serializable pair of strings kept in a DanChi's lj list; ContentActivity shows orig and then
 * trans for each pair.
 */
package com.models;

import java.io.Serializable;

/**
 * One example sentence and its translation.
 */
public class LiJu implements Serializable{

	private static final long serialVersionUID = 1L;
	private String orig;
	private String trans;

	public String getOrig() {
		return orig;
	}

	public void setOrig(String orig) {
		this.orig = orig;
	}

	public String getTrans() {
		return trans;
	}

	public void setTrans(String trans) {
		this.trans = trans;
	}

}
