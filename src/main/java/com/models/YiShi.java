/*
 * Serializable pair of strings kept in a DanChi's ys list; ContentActivity lists pos and then
 * acceptation for each, under the meanings heading.
 */
package com.models;

import java.io.Serializable;

/**
 * One meaning: part of speech and its explanation.
 */
public class YiShi implements Serializable{

	private static final long serialVersionUID = 1L;
	private String pos;
	private String acceptation;

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getAcceptation() {
		return acceptation;
	}

	public void setAcceptation(String acceptation) {
		this.acceptation = acceptation;
	}

}
