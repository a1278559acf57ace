/*
 * Serializable holder for one lookup result, a key string plus lists of FaYing, YiShi and LiJu
 * entries; SaxParseXml fills it and MainActivity passes it to another activity as an Intent extra.
 */
package com.models;

import java.io.Serializable;
import java.util.List;

public class DanChi  implements Serializable{

	private static final long serialVersionUID = 1L;
	private String key;
	private List<FaYing> fs;
	private List<YiShi> ys;
	private List<LiJu> lj;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<FaYing> getFs() {
		return this.fs;
	}

	public void setFs(List<FaYing> fs) {
		this.fs = fs;
	}

	public List<YiShi> getYs() {
		return this.ys;
	}

	public void setYs(List<YiShi> ys) {
		this.ys = ys;
	}

	public List<LiJu> getLj() {
		return this.lj;
	}

	public void setLj(List<LiJu> lj) {
		this.lj = lj;
	}

}
