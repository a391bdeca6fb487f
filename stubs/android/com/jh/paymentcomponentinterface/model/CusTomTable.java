/*
 * Stand-in for the payment component's interface model, which is outside this program: the page
 * address and title that CircleUtils.startBrowse hands to the web page component.
 */
package com.jh.paymentcomponentinterface.model;

public class CusTomTable {
	private String hrefUrl;
	private String name;

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHrefUrl() {
		return hrefUrl;
	}

	public String getName() {
		return name;
	}
}
