/*
 * Plain holder of one YIJI string and a list of TagInfo; each TagInfo holds four strings (ERJI,
 * COUNT, IMGURL, STATUS), read and written only through getters and setters with no checks.
 */
package com.example.entity.dataCenter;

import java.util.ArrayList;

/**
 * An industry (YIJI) with its tags.
 */
public class IndustryInfo {
	private String YIJI;
	/**
	 * Null until setTagInfoList is called; the getter returns the stored list itself, so changes
	 * made through it show here.
	 */
	private ArrayList<TagInfo> tagInfoList;

	public String getYIJI() {
		return YIJI;
	}

	public void setYIJI(String YIJI) {
		this.YIJI = YIJI;
	}

	public ArrayList<TagInfo> getTagInfoList() {
		return tagInfoList;
	}

	public void setTagInfoList(ArrayList<TagInfo> tagInfoList) {
		this.tagInfoList = tagInfoList;
	}

	public static class TagInfo {
		private String ERJI;
		private String COUNT;
		private String IMGURL;
		private String STATUS;

		public String getERJI() {
			return ERJI;
		}

		public void setERJI(String ERJI) {
			this.ERJI = ERJI;
		}

		public String getCOUNT() {
			return COUNT;
		}

		public void setCOUNT(String COUNT) {
			this.COUNT = COUNT;
		}

		public String getIMGURL() {
			return IMGURL;
		}

		public void setIMGURL(String IMGURL) {
			this.IMGURL = IMGURL;
		}

		public String getSTATUS() {
			return STATUS;
		}

		public void setSTATUS(String STATUS) {
			this.STATUS = STATUS;
		}
	}
}
