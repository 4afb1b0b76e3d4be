/*
 * Values arrive together through the eleven-argument constructor and each can be replaced by its
 * own setter. Being strings, they are parsed or shown by the caller, and nothing here checks them.
 */
package com.example.entity.index;

/**
 * One row of the valuation result table: eleven yearly values, 2016 to 2026.
 */
public class IntelligentReportData {
	/**
	 * Each field's year is in its name; there is no array or map, so adding a year means a new
	 * field, constructor argument, getter and setter.
	 */
	private String m2016;
	private String m2017;
	private String m2018;
	private String m2019;
	private String m2020;
	private String m2021;
	private String m2022;
	private String m2023;
	private String m2024;
	private String m2025;
	private String m2026;

	/**
	 * Arguments are taken strictly by position: the first goes to m2016 and the eleventh to m2026,
	 * so swapping two arguments silently swaps two years.
	 */
	public IntelligentReportData(String m2016, String m2017, String m2018, String m2019, String m2020, String m2021,
			String m2022, String m2023, String m2024, String m2025, String m2026) {
		this.m2016 = m2016;
		this.m2017 = m2017;
		this.m2018 = m2018;
		this.m2019 = m2019;
		this.m2020 = m2020;
		this.m2021 = m2021;
		this.m2022 = m2022;
		this.m2023 = m2023;
		this.m2024 = m2024;
		this.m2025 = m2025;
		this.m2026 = m2026;
	}

	/**
	 * Returns the stored text as given, null included.
	 */
	public String getM2016() {
		return m2016;
	}

	public void setM2016(String m2016) {
		this.m2016 = m2016;
	}

	public String getM2017() {
		return m2017;
	}

	public void setM2017(String m2017) {
		this.m2017 = m2017;
	}

	public String getM2018() {
		return m2018;
	}

	public void setM2018(String m2018) {
		this.m2018 = m2018;
	}

	public String getM2019() {
		return m2019;
	}

	public void setM2019(String m2019) {
		this.m2019 = m2019;
	}

	public String getM2020() {
		return m2020;
	}

	public void setM2020(String m2020) {
		this.m2020 = m2020;
	}

	public String getM2021() {
		return m2021;
	}

	public void setM2021(String m2021) {
		this.m2021 = m2021;
	}

	public String getM2022() {
		return m2022;
	}

	public void setM2022(String m2022) {
		this.m2022 = m2022;
	}

	public String getM2023() {
		return m2023;
	}

	public void setM2023(String m2023) {
		this.m2023 = m2023;
	}

	public String getM2024() {
		return m2024;
	}

	public void setM2024(String m2024) {
		this.m2024 = m2024;
	}

	public String getM2025() {
		return m2025;
	}

	public void setM2025(String m2025) {
		this.m2025 = m2025;
	}

	public String getM2026() {
		return m2026;
	}

	public void setM2026(String m2026) {
		this.m2026 = m2026;
	}
}
