/*
 * Builds one DanChi from dictionary XML delivered as SAX events. startElement opens a new FaYing,
 * YiShi, LiJu or DanChi and records the current tag; characters writes text into the object
 * matching that tag; endElement appends the finished object to its list and, at the dict end tag,
 * hands all three lists to the DanChi. It relies on each ps preceding its pron, each pos its
 * acceptation and each sent its orig and trans.
 */
package com.alrolia;

import com.models.DanChi;
import com.models.FaYing;
import com.models.LiJu;
import com.models.YiShi;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParseXml extends DefaultHandler{
	private String tagName;
	private DanChi danchi=new DanChi();//依次是：key，fayin，词性，例句
	private FaYing fy;
	private List<FaYing> fylist=new ArrayList<FaYing>();
	private LiJu lu;
	private List<LiJu> ljlist=new ArrayList<LiJu>();
	private YiShi ys;
	private List<YiShi> yslist=new ArrayList<YiShi>();
		
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
			
		if(qName.equals("ps")){
			fy=new FaYing();	
		}else if(qName.equals("pos")){
			ys=new YiShi();
		}else if(qName.equals("sent")){
			lu=new LiJu();
		}else if(qName.equals("dict")){
			danchi=new DanChi();
		}
		tagName=qName;			
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// An entry is stored at its last child's end tag, not at its opening tag: a FaYing opened
		// at ps is added when pron closes.
		if(qName.equals("pron")){
			fylist.add(fy);
			fy=null;
		}else if(qName.equals("acceptation")){
			yslist.add(ys);
			ys=null;
		}else if(qName.equals("trans")){
			ljlist.add(lu);
			lu=null;
		}else if(qName.equals("dict")){
			// The DanChi receives the handler's own list objects, so later additions also appear
			// in it.
			danchi.setFs(fylist);
			danchi.setYs(yslist);
			danchi.setLj(ljlist);
		}
		// Clearing the tag makes characters ignore text that follows an end tag, such as
		// indentation between elements.
		tagName=null;
	}
	
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(tagName!=null){
			String data=new String(ch,start,length);
			if(tagName.equals("key")){
				danchi.setKey(data);
			}else if(tagName.equals("ps")){
				fy.setPs(data);
			}else if(tagName.equals("pron")){
				fy.setPron(data);
			}else if(tagName.equals("pos")){
				ys.setPos(data);
			}else if(tagName.equals("acceptation")){
				// Whitespace-only chunks such as "\n  " are skipped so they cannot overwrite a
				// real value.
				if(data.trim().length()>0)
					ys.setAcceptation(data);
			}else if(tagName.equals("orig")){
				if(data.trim().length()>0)
					lu.setOrig(data);
			}else if(tagName.equals("trans")){
				if(data.trim().length()>0)
					lu.setTrans(data);
			}
		}
	}

	/**
	 * This is the field's initial DanChi unless setDanchi replaced it, so a document without a key
	 * element yields a DanChi whose key is null, which MainActivity treats as a failed lookup.
	 */
	public DanChi getDanchi() {
		return danchi;
	}

	public void setDanchi(DanChi danchi) {
		this.danchi = danchi;
	}


	public FaYing getFy() {
		return fy;
	}

	public void setFy(FaYing fy) {
		this.fy = fy;
	}

	public List<FaYing> getFylist() {
		return fylist;
	}

	public void setFylist(List<FaYing> fylist) {
		this.fylist = fylist;
	}

	public LiJu getLu() {
		return lu;
	}

	public void setLu(LiJu lu) {
		this.lu = lu;
	}

	public List<LiJu> getLjlist() {
		return ljlist;
	}

	public void setLjlist(List<LiJu> ljlist) {
		this.ljlist = ljlist;
	}

	public YiShi getYs() {
		return ys;
	}

	public void setYs(YiShi ys) {
		this.ys = ys;
	}

	public List<YiShi> getYslist() {
		return yslist;
	}

	public void setYslist(List<YiShi> yslist) {
		this.yslist = yslist;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	

}
