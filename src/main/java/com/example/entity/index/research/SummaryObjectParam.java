package com.example.entity.index.research;

/**
 * A report summary: title and PDF path on the portal host.
 */
public class SummaryObjectParam {
	private String TITLE;
	private String FILE_URL;

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String TITLE) {
		this.TITLE = TITLE;
	}

	public String getFILE_URL() {
		return FILE_URL;
	}

	public void setFILE_URL(String FILE_URL) {
		this.FILE_URL = FILE_URL;
	}
}
