/*
 * Plain holder for one menu entry's configuration values, filled through setters. MenuBinder reads
 * three of them, the activity name, the invoke class name and the package name, to decide what a
 * click opens. All other fields only carry the configured values.
 */
package com.jh.templateinterface.menu.clickbinder;

/**
 * 菜单项：菜单配置中的一个 item
 */
public class JHMenuItem {
	private String id;
	private String name;
	/**
	 * Interface name looked up in the component registry, used only when invokeActivity is empty.
	 */
	private String invokeClassName;
	private String constructor;
	/**
	 * Fully qualified activity class name; when it is non-empty MenuBinder starts it and ignores
	 * invokeClassName.
	 */
	private String invokeActivity;
	private String moreentry;
	private String icon;
	/**
	 * Boxed, so it stays null when never set; code that compares it as an int must check for null
	 * first.
	 */
	private Integer order;
	private String relationId;
	/**
	 * Read and written through getPackage and setPackage; MenuBinder passes it as the component
	 * name in the registry lookup.
	 */
	private String packageName;
	/**
	 * Both int fields, appnum and parentflag, read 0 until set.
	 */
	private int appnum;
	private String url;
	private String iconum;
	private String type;
	private String business;
	private String extended;
	private String msgType;
	private String hascontent;
	private String parentid;
	private int parentflag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInvokeClassName() {
		return invokeClassName;
	}

	public void setInvokeClassName(String invokeClassName) {
		this.invokeClassName = invokeClassName;
	}

	public void setConstructor(String constructor) {
		this.constructor = constructor;
	}

	public String getInvokeActivity() {
		return invokeActivity;
	}

	public void setInvokeActivity(String invokeActivity) {
		this.invokeActivity = invokeActivity;
	}

	public void setMoreentry(String moreentry) {
		this.moreentry = moreentry;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	/**
	 * Returns packageName; an empty or null value reaches ImplerControl as it is.
	 */
	public String getPackage() {
		return packageName;
	}

	public void setPackage(String packageName) {
		this.packageName = packageName;
	}

	public void setAppnum(int appnum) {
		this.appnum = appnum;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getIconum() {
		return iconum;
	}

	public void setIconum(String iconum) {
		this.iconum = iconum;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public void setExtended(String extended) {
		this.extended = extended;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setHascontent(String hascontent) {
		this.hascontent = hascontent;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public void setParentflag(int parentflag) {
		this.parentflag = parentflag;
	}
}
