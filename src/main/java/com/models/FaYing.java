/*
 * Serializable holder of two strings, filled in reply order by the parser and carried inside a
 * DanChi's fs list to ContentActivity.
 */
package com.models;

import java.io.Serializable;

/**
 * One pronunciation: its phonetic text and the URL of its sound.
 */
public class FaYing implements Serializable{

	private static final long serialVersionUID = 1L;
	private String ps;
	private String pron;

	public String getPs() {
		return ps;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public String getPron() {
		return pron;
	}

	public void setPron(String pron) {
		this.pron = pron;
	}

}
